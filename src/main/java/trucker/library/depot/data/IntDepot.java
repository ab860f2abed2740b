package trucker.library.depot.data;

import androidx.lifecycle.BlockRunner;

public final class IntDepot
{
    public final BlockRunner $$delegate_0;

    /**
     * classId 1 picks one pair of marshallers; any other value takes the default pair.
     */
    public IntDepot(Storage storage, Key key, int classId)
    {
        switch (classId) {
            case 1:
                // Both branches pass the same storage, key and first marshaller; only the last two
                // arguments differ.
                this.$$delegate_0 = new BlockRunner(
                        storage,
                        key,
                        new IntMarshaller(11),
                        IntMarshaller.INSTANCE$8,
                        IntMarshaller.INSTANCE$9
                );
                return;
            default:
                this.$$delegate_0 = new BlockRunner(
                        storage,
                        key,
                        new IntMarshaller(11),
                        IntMarshaller.INSTANCE,
                        IntMarshaller.INSTANCE$5
                );
                return;
        }
    }
}
