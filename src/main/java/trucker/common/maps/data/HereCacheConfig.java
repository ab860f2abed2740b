/*
 * Value holder for a cache size in bytes and a low-memory flag, with equality, hashing and a text
 * form built over both fields.
 */
package trucker.common.maps.data;

public final class HereCacheConfig {
    public final long cacheSizeInBytes;
    public final boolean lowMemoryMode;

    public HereCacheConfig(long cacheSizeInBytes, boolean lowMemoryMode) {
        this.cacheSizeInBytes = cacheSizeInBytes;
        this.lowMemoryMode = lowMemoryMode;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HereCacheConfig)) {
            return false;
        }
        HereCacheConfig hereCacheConfig = (HereCacheConfig) obj;
        return this.cacheSizeInBytes == hereCacheConfig.cacheSizeInBytes && this.lowMemoryMode == hereCacheConfig.lowMemoryMode;
    }

    /**
     * Computes 31 times the size hash plus the flag hash; for size 1 and true this is 31 + 1231 =
     * 1262.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.lowMemoryMode) + (Long.hashCode(this.cacheSizeInBytes) * 31);
    }

    public final String toString() {
        return "HereCacheConfig(cacheSizeInBytes=" + this.cacheSizeInBytes + ", lowMemoryMode=" + this.lowMemoryMode + ")";
    }
}
