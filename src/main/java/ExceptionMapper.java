import java.io.IOException;
import java.io.InputStream;

public final class ExceptionMapper extends ItemList2 {
    @Override
    public final byte getType() {
        return 53;
    }

    @Override
    public final String getFileName() {
        return "exceptions";
    }

    public final int getVersion() {
        return 2;
    }

    @Override
    public final byte getKind() {
        return Record.TYPE_THREE;
    }

    @Override
    public final Record[] createArray(int length) {
        return new ErrorInfo[length];
    }

    @Override
    public final void readBody(SerializableRecord context, InputStream in) throws IOException {
        super.readBody(context, in);
    }

    @Override
    public final void writeBody(SerializableRecord ctx, ObjectDataWriter out) throws IOException {
        super.writeBody(ctx, out);
    }

    /**
     * Falls back to the java.lang.Exception mapping when the class has none; a null info yields
     * null.
     */
    public final ErrorPresentation mapException(Throwable th, CodeConstants key, String defaultMessage) {
        String name = th.getClass().getName();
        ErrorInfo info = findByName(name);
        ReadableRecord details = null;
        ReadableRecord superDetails = null;
        if (info == null) {
            info = findByName("java.lang.Exception");
        }
        if (info != null) {
            details = info.findItem(key, defaultMessage);
            String superName = info.message;
            ErrorInfo superInfo;
            // The info's message names a parent class whose mapping is also tried.
            if (superName != null && !superName.equals(name) && (superInfo = findByName(superName)) != null) {
                superDetails = superInfo.findItem(key, defaultMessage);
            }
        }
        ErrorPresentation prefix = info;
        if (details != null) {
            prefix = details;
        }
        // the mapping of the named super class wins when it is more specific
        if (superDetails != null && details != null && superDetails.countOptional() - details.countOptional() > 0) {
            prefix = superDetails;
        }
        return prefix;
    }

    public final ErrorInfo findMapping(Throwable th) {
        ErrorInfo ei = findByName(th.getClass().getName());
        if (ei == null) {
            ei = findByName("java.lang.Exception");
        }
        return ei;
    }

    /**
     * Exact class-name match only; null when no entry or no entries exist.
     */
    private ErrorInfo findByName(String className) {
        ErrorInfo[] infos = (ErrorInfo[]) getItemArray();
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                if (className.equals(infos[i].name)) {
                    return infos[i];
                }
            }
        }
        return null;
    }
}
