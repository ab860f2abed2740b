package trucker.library.activity.system;

import android.content.Intent;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

/**
 * Variant 0 builds the onActivityResult log message; variant 1 sends an HTTP/2 ping
 * and closes the connection with a protocol error if writing fails.
 */
public final class ActivityResultOrPing implements Function0 {
    public final int variant;
    public final int firstInt;
    public final Object payload;
    public final int secondInt;

    /**
     * Log-message variant; data may be null and then prints as "null".
     */
    public ActivityResultOrPing(int requestCode, int resultCode, Intent data) {
        this.variant = 0;
        this.firstInt = requestCode;
        this.secondInt = resultCode;
        this.payload = data;
    }

    @Override
    public final Object invoke() {
        ErrorCode errorCode;
        int variant = this.variant;
        int second = this.secondInt;
        int first = this.firstInt;
        Object obj = this.payload;
        switch (variant) {
            case 0:
                Intent intent = (Intent) obj;
                StringBuilder builder = ObjectListKt$$ExternalSyntheticOutline0.m_2(first, second, "onActivityResult(requestCode=", ", resultCode=", ", data=");
                builder.append(intent);
                builder.append(")");
                return builder.toString();
            default:
                Http2Connection http2Connection = (Http2Connection) obj;
                try {
                    // The ack flag is true, so this frame replies to a peer ping and echoes its
                    // two payload ints.
                    http2Connection.writer.ping(true, first, second);
                    return Unit.INSTANCE;
                } catch (IOException e) {
                    // A failed write closes the whole connection with PROTOCOL_ERROR as both error
                    // codes, and the exception is passed on as the cause.
                    errorCode = ErrorCode.PROTOCOL_ERROR;
                    http2Connection.close$okhttp(errorCode, errorCode, e);
                    // Both paths return Unit, so an IOException never reaches the caller.
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Ping variant; the two ints are the ping payload words.
     */
    public ActivityResultOrPing(Http2Connection http2Connection, int payload1, int payload2) {
        this.variant = 1;
        this.payload = http2Connection;
        this.firstInt = payload1;
        this.secondInt = payload2;
    }
}
