/*
 * Posts the session record, serialized with code 0, to the "audiologin" endpoint and reads a
 * single reply byte. A nonzero byte clears the session's URL from ResourceStore.lastErrors.
 */
import java.io.IOException;
import java.io.InputStream;

public final class AudioLogin extends RequestTask {
	private CachedPlayer session = null;

	public AudioLogin(CachedPlayer session) {
		this.session = session;
		depth = 10;
		name = "audiologin";
	}

	public final String getTargetUrl() {
		return Settings.resolve("audiologin", Settings.endpoints);
	}

	public final byte [] getPostData() {
		byte[] out = null;
		try {
			// If serialization fails, the IOException is dropped and null is returned as the post
			// data.
			out = ((Record)session).serialize((byte) 0);
		} catch (IOException e) {
		}
		return out;
	}

	public final void doRun() throws Exception {
		InputStream is = null;
		// The buffer starts at 0, so a missing stream or an empty reply counts as a failure.
		byte[] serverObjectData = new byte[1];
		try {
			if ((is = openStream()) != null) {
				is.read(serverObjectData);
			}
		}	finally	 {
			if (is != null) {
				is.close();
			}
		}
		if (session != null &&
				serverObjectData[0] != 0) {
			ResourceStore.lastErrors.remove(session.buildUrl());
		}
	}

	public final Short getDefaultCode() {
		return CodeConstants.AUDIO_LOGIN;
	}
}
