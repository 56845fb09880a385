/**
 * Declares access to a description, token, version and readiness flag.
 */
public interface Identifiable {
	String getDescription();
	
	String getToken();
	
	boolean isReady();
	
	String getVersion();
}
