/**
 * Derives the encoding mode and key for a serializable record.
 */
public final class Context extends StreamCodec implements StreamFilter {

	/**
	 * Constructor. Picks the key source from the record's flag and, for
	 * records of version 6 or later, transforms the key.
	 * 
	 * @param transferItem the record whose key is derived.
	 */
	public Context(SerializableRecord transferItem, boolean flagA) {
		// flagB picks the key source: 1 uses the default key, 3 the stored key, 2 the account's
		// mode and author. Any other value leaves the key null.
		byte transferMode = transferItem.flagB;
		String transferKey = null;
		byte keyMode = 0;
		
		if (transferMode == 1) {
			keyMode = 1;
			transferKey = Settings.getProperty(Settings.defaultKey);
		} else if (transferMode == 3) {
			transferKey = loadStoredKey();
			keyMode = 1;
		} else if (transferMode == 2) {
			keyMode = AppController.purchaseModel.authMode;
			transferKey = AppController.purchaseModel.getAuthor();
		}
		
		int mode = 0;
		// Only key modes 1 and 2 are kept; any other mode becomes 0.
		switch (keyMode) {
		case 1:
			mode = 1;
			break;
		case 2:
			mode = 2;
			break;
		default:
			break;
		}

		if (transferItem.version >= (byte)6 && transferKey != null) {
			try {
				String encryptionKey = transferItem.nameB;

				// With flagA the key is replaced by 16 random bytes, and a value derived from the
				// old key is stored in nameB.
				if (flagA) {
					// Replace the key with a fresh random one
					byte[] randomKey = new byte[16];
					StreamCodec.randomBytes.fill(randomKey);
					String newKey = new String(ByteCodec.encodeBytes(
						randomKey, randomKey.length));
					encryptionKey = StreamCodec.decryptString(transferKey,
						newKey);
					transferKey = newKey;
				} else {
					// Without flagA the key is derived from nameB when present. Otherwise the key
					// stays as found.
					if (encryptionKey != null) {
						transferKey = StreamCodec.encryptString(transferKey,
							encryptionKey);
					}
				}

				transferItem.nameB = encryptionKey;
			} catch (Exception e) {
			}
		}

		this.mode = (byte) mode;
		this.key = transferKey;
	}

	/**
	 * Looks up the stored key text.
	 * 
	 * @return the stored key text.
	 */
	public static String loadStoredKey() {
		// Reads the text of the stored record at these fixed arguments.
		return AppController.dataFacade.query(null,
			null, 32768L,
			128000L).getText();
	}
}
