/*
 * Walks one of four sequences through the single Iterator interface: the constructor fixes
 * classId, and hasNext, next and remove switch on it. Mode 0 follows Node.next links from a start
 * node up to, but not including, an end node. Mode 1 turns each MutableDocument from a document
 * iterator into a QueryDocumentSnapshot built from the enclosing QuerySnapshot. Modes 2 and 3 walk
 * the leaves of a rope byte string tree from left to right. In those modes node holds a stack of
 * rope nodes whose right sides are still pending, and end holds the next leaf to return.
 */
package trucker.merged.org.commonmark.node;

import org.commonmark.node.*;

import com.google.android.gms.measurement.internal.zzbe;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.core.ViewSnapshot;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.protobuf.ByteString;
import com.google.protobuf.ByteString$LeafByteString;
import com.google.protobuf.RopeByteString;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Stack;

import kotlin.reflect.jvm.internal.impl.protobuf.LiteralByteString;

import okio.Buffer$$ExternalSyntheticBUOutline0;

public final class Nodes$NodeIterator implements Iterator {
    // Selects what this iterator walks: 0 nodes, 1 query documents, 2 protobuf leaves, 3 kotlin protobuf leaves
    public final int classId;
    /**
     * Mode 0: the exclusive stop node. Mode 1: the QuerySnapshot. Modes 2 and 3: the leaf the next
     * call returns, or null once the rope is used up, which is what hasNext tests.
     */
    public Object end;
    /**
     * Mode 0: the next node to return. Mode 1: the document iterator wrapper. Mode 2: an
     * ArrayDeque of rope nodes, or null when the input is a single leaf. Mode 3: a Stack of rope
     * nodes.
     */
    public Object node;

    public Nodes$NodeIterator(Node currentNode, Node endNode) {
        this.classId = 0;
        this.node = currentNode;
        this.end = endNode;
    }

    public Nodes$NodeIterator(QuerySnapshot querySnapshot, zzbe documents) {
        this.classId = 1;
        this.end = querySnapshot;
        this.node = documents;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.classId) {
            case 0:
                Node node = (Node) this.node;
                // Stops at null or at the end node, so the end node is never returned: for a chain
                // A, B, C with end C the walk yields A then B, and a null end walks to the end of
                // the chain.
                return node != null && node != ((Node) this.end);
            case 1:
                return ((Iterator) ((zzbe) this.node).zza).hasNext();
            case 2:
                return ((ByteString$LeafByteString) this.end) != null;
            default:
                return ((LiteralByteString) this.end) != null;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.classId) {
            case 0:
                throw new UnsupportedOperationException("remove");
            case 1:
                throw new UnsupportedOperationException("QuerySnapshot does not support remove().");
            case 2:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.classId) {
            case 0:
                Node node = (Node) this.node;
                // Moves the cursor to the successor before handing back the current node, so the
                // following hasNext tests the successor.
                this.node = node.next;
                return node;
            case 1:
                QuerySnapshot querySnapshot = (QuerySnapshot) this.end;
                MutableDocument document = (MutableDocument) ((zzbe) this.node).next();
                FirebaseFirestore firebaseFirestore = querySnapshot.firestore;
                ViewSnapshot viewSnapshot = querySnapshot.snapshot;
                // Each document is wrapped with the snapshot's firestore, its own key, the view's
                // isFromCache flag, and a flag that is true when the document's key is in the
                // view's mutatedKeys map.
                return new QueryDocumentSnapshot(firebaseFirestore, document.key, document, viewSnapshot.isFromCache, viewSnapshot.mutatedKeys.map.containsKey(document.key));
            case 2:
                return nextLeafByteString();
            default:
                return nextLiteralByteString();
        }
    }

    /**
     * Returns the leaf held in end, then finds the following one. It pops a rope node, descends
     * the left spine of that node's right child while pushing each rope on the way, and takes the
     * leaf reached. For a rope R1(R2(A, B), C) the stack after construction holds R2 over R1, so
     * calls return A, then B from R2's right, then C from R1's right, after which end is null.
     */
    public LiteralByteString nextLiteralByteString() {
        LiteralByteString literalByteString = (LiteralByteString) this.end;
        Stack stack = (Stack) this.node;
        LiteralByteString literalByteString2 = null;
        if (literalByteString == null) {
            Buffer$$ExternalSyntheticBUOutline0.m();
            return null;
        }
        while (!stack.isEmpty()) {
            kotlin.reflect.jvm.internal.impl.protobuf.ByteString rightNode = ((kotlin.reflect.jvm.internal.impl.protobuf.RopeByteString) stack.pop()).right;
            while (rightNode instanceof kotlin.reflect.jvm.internal.impl.protobuf.RopeByteString) {
                kotlin.reflect.jvm.internal.impl.protobuf.RopeByteString ropeByteString2 = (kotlin.reflect.jvm.internal.impl.protobuf.RopeByteString) rightNode;
                stack.push(ropeByteString2);
                rightNode = ropeByteString2.left;
            }
            LiteralByteString leafByteString2 = (LiteralByteString) rightNode;
            // Zero-length leaves are passed over by popping again. Only leaves found here are
            // checked, not the first leaf set by the constructor.
            if (leafByteString2.bytes.length != 0) {
                literalByteString2 = leafByteString2;
                break;
            }
        }
        this.end = literalByteString2;
        return literalByteString;
    }

    /**
     * Same walk as nextLiteralByteString over the com.google.protobuf rope types, using an
     * ArrayDeque as the stack. The null check on the deque covers an input that was a single leaf,
     * where there is no rope to descend.
     */
    public ByteString$LeafByteString nextLeafByteString() {
        ByteString$LeafByteString leafByteString = (ByteString$LeafByteString) this.end;
        ArrayDeque arrayDeque = (ArrayDeque) this.node;
        ByteString$LeafByteString byteString$LeafByteString = null;
        if (leafByteString == null) {
            Buffer$$ExternalSyntheticBUOutline0.m();
            return null;
        }
        while (arrayDeque != null && !arrayDeque.isEmpty()) {
            ByteString byteString = ((RopeByteString) arrayDeque.pop()).right;
            while (byteString instanceof RopeByteString) {
                RopeByteString ropeByteString = (RopeByteString) byteString;
                arrayDeque.push(ropeByteString);
                byteString = ropeByteString.left;
            }
            ByteString$LeafByteString byteString$LeafByteString2 = (ByteString$LeafByteString) byteString;
            if (!byteString$LeafByteString2.isEmpty()) {
                byteString$LeafByteString = byteString$LeafByteString2;
                break;
            }
        }
        this.end = byteString$LeafByteString;
        return leafByteString;
    }

    public Nodes$NodeIterator(ByteString byteString) {
        this.classId = 2;
        if (byteString instanceof RopeByteString) {
            RopeByteString ropeByteString = (RopeByteString) byteString;
            // The initial capacity is the rope's treeDepth, and the deque only ever holds rope
            // nodes lying on one path down the tree.
            ArrayDeque arrayDeque = new ArrayDeque(ropeByteString.treeDepth);
            this.node = arrayDeque;
            arrayDeque.push(ropeByteString);
            ByteString byteString2 = ropeByteString.left;
            // Descends the left spine, pushing each rope so its right side can be visited later,
            // until the leftmost leaf is reached. That leaf becomes the first value next returns.
            while (byteString2 instanceof RopeByteString) {
                RopeByteString ropeByteString2 = (RopeByteString) byteString2;
                arrayDeque.push(ropeByteString2);
                byteString2 = ropeByteString2.left;
            }
            this.end = (ByteString$LeafByteString) byteString2;
            return;
        }
        // A non-rope input is treated as one leaf, so the iterator yields it once and end then
        // becomes null.
        this.node = null;
        this.end = (ByteString$LeafByteString) byteString;
    }

    public Nodes$NodeIterator(kotlin.reflect.jvm.internal.impl.protobuf.ByteString byteString) {
        this.classId = 3;
        this.node = new Stack();
        // Pushes the root and each left child that is a rope, stopping at the leftmost leaf, which
        // becomes end. A plain leaf input leaves the stack empty, so it is yielded once.
        while (byteString instanceof kotlin.reflect.jvm.internal.impl.protobuf.RopeByteString) {
            kotlin.reflect.jvm.internal.impl.protobuf.RopeByteString ropeByteString = (kotlin.reflect.jvm.internal.impl.protobuf.RopeByteString) byteString;
            ((Stack) this.node).push(ropeByteString);
            byteString = ropeByteString.left;
        }
        this.end = (LiteralByteString) byteString;
    }
}
