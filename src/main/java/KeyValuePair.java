public final class KeyValuePair {
    // Key component of the pair
    String key;
    // Associated value of the pair
    String value;

    // Constructor to initialize both key and value
    public KeyValuePair(String key, String value) {
        // Assign the provided key parameter to the instance variable
        this.key = key;
        // Assign the provided value parameter to the instance variable
        this.value = value;
    }
}
