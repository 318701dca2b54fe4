package unnamed;

/**
 * Derives keys from strings by hashing them.
 */
public final class CacheKeys {


    /**
     * Returns an identifier.
     *
     * @param seed seed string used in generation.
     * @return identifier.
     */
    public static String makeKey(final String seed) {
        // Hashes the seed, encodes the digest with Encoder using URL_SAFE, and appends "_c".
        final Hasher alg = new Hasher();
        alg.reset();
        try {
            alg.update(seed.getBytes("UTF-8"));
        } catch (final Exception ignored) {
            // Falls back to the platform default charset if UTF-8 encoding throws.
            alg.update(seed.getBytes());
        }
        alg.finish();
        final String enc = Encoder.encode(alg.Result, Encoder.URL_SAFE);
        return enc + "_c";
    }
}
