/*
 * Licence record that extends Purchase with status, dates and trial length. readBody and writeBody
 * handle these fields in one fixed order after the Purchase body. The time checks compare the
 * current time plus SerializableRecord.serialVersion against startDate, startDate plus trialDays,
 * and expiryDate. isActive combines the stored status, the permanent flag and the trial window,
 * and getStatus reduces that to 1 or 2.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public final class LicenseInfo extends Purchase
{
    /** Licence state from the server; 2 means not licensed. */
    public byte status;
    public boolean ready;
    /** A permanent (bought) licence never expires. */
    public boolean permanent;
    public Date startDate;
    public Date expiryDate;
    public int trialDays;
    public String deviceProperty;
    /** The server says a subscription is needed, and its receipt once bought (null = none). */
    public boolean required = true;
    public String receipt;
    private byte connectionMode;
    /** Server settings: whether the customer's data is in sync, and the address kind to fall back to. */
    private boolean synced;
    private byte sortType;
    /** Shown in the about screen. */
    public boolean discountEnabled;

    /**
     * deviceProperty stays null when no system property exists under the name Settings.getProperty
     * gives for 16.
     */
    public LicenseInfo()
    {
        this.enabled = true;

        String p = System.getProperty(Settings.getProperty((short) 16));
        deviceProperty = p;
    }

    /**
     * Fields are read in exactly the order writeBody writes them, so adding or moving a field
     * needs the same change at the same position in both methods.
     */
    public final void readBody(SerializableRecord format, InputStream in) throws IOException
    {
        // The Purchase fields come first in the stream, so the superclass must consume them before
        // these reads start.
        super.readBody(format, in);
        DataInput reader = new DataInput(in);
        status = reader.readByte();
        ready = reader.readBoolean();
        permanent = reader.readBoolean();
        startDate = reader.readDate();
        expiryDate = reader.readDate();
        trialDays = reader.readInt();
        required = reader.readBoolean();
        receipt = reader.readString();
        connectionMode = reader.readByte();
        synced = reader.readBoolean();
        sortType = reader.readByte();
        discountEnabled = reader.readBoolean();
    }

    public final void writeBody(SerializableRecord format, ObjectDataWriter out) throws IOException
    {
        super.writeBody(format, out);
        out.writeByte(status);
        out.writeBoolean(ready);
        out.writeBoolean(permanent);
        out.writeOptionalDate(startDate);
        out.writeOptionalDate(expiryDate);
        out.writeInt(trialDays);
        out.writeBoolean(required);
        out.writeOptionalString(receipt);
        out.writeByte(connectionMode);
        out.writeBoolean(synced);
        out.writeByte(sortType);
        out.writeBoolean(discountEnabled);
    }

    /** How requests pick their server address (5: always the mode's own address). */
    public final byte getConnectionMode()
    {
        return connectionMode;
    }

    public final boolean isSynced()
    {
        return synced;
    }

    public final byte getSortType()
    {
        return sortType;
    }

    /** Everything may be used only under a permanent licence. */
    public final boolean isUnlocked()
    {
        return permanent;
    }

    /**
     * True only strictly between startDate and startDate plus trialDays days, and false when there
     * is no start date. With trialDays 7, a time 3 days after start is inside the window, while
     * the start instant itself is not.
     */
    public final boolean isInGracePeriod()
    {
        boolean graceWindow = false;
        Date start = null;
        
        if ((start = this.startDate) != null)
        {
            long duration = this.getTrialMillis();
            long SERVICE_REQUEST_START = start.getTime();
            long end = SERVICE_REQUEST_START + duration;

            // The current time is shifted by SerializableRecord.serialVersion in every time check
            // in this class.
            long now = System.currentTimeMillis() + SerializableRecord.serialVersion;
            
            graceWindow = now > SERVICE_REQUEST_START && now < end;
        }
        
        return graceWindow;
    }
    
    /**
     * True once the current time passes startDate plus the trial length; exactly at the end, or
     * with no start date, it is false.
     */
    public final boolean isExpired()
    {
        boolean expired = false;
        Date start = null;
        
        if ((start = this.startDate) != null)
        {
            long duration = this.getTrialMillis();
            long SERVICE_REQUEST_START = start.getTime();
            long end = SERVICE_REQUEST_START + duration;
            
            long now = System.currentTimeMillis() + SerializableRecord.serialVersion;            
            
            expired = now > end;            
        }
        
        return expired;
    }    

    /**
     * A permanent licence never counts as expired. Without a permanent licence, a missing
     * expiryDate counts as expired, and otherwise the licence is expired once the current time
     * passes expiryDate.
     */
    public final boolean isDemoExpired()
    {
        boolean demoExpired = false;

        if (!this.permanent)
        {
            Date expiry = null;

            if ((expiry = this.expiryDate) != null)
            {
                long now = System.currentTimeMillis() + SerializableRecord.serialVersion;
                demoExpired = now > expiry.getTime();
            }
            else
            {
                demoExpired = true;
            }
        }

        return demoExpired;
    }

    /**
     * The long literal makes the product long; 30 days gives 2,592,000,000 ms, which is beyond the
     * int range of 2,147,483,647.
     */
    private long getTrialMillis()
    {
        // days to milliseconds
        return (trialDays * 86400000L);
    }

    /**
     * Status 2 always makes the licence inactive. Otherwise it is active when permanent, not yet
     * started, or inside the trial window. With trialDays 0 the window is empty, so a started,
     * non-permanent licence is inactive.
     */
    public final boolean isActive()
    {
        if (status != 2 &&
            (isUnlocked() ||
             this.isBeforeStart() ||
             this.isInGracePeriod()))
        {
            return true;
        }
        
        return false;
    }        

    public final boolean isBeforeStart()
    {
        boolean ended = false;

        Date start = null;

        if ((start = this.startDate) != null)
        {
            long startMillis = start.getTime();

            long now = System.currentTimeMillis() + SerializableRecord.serialVersion;

            ended = now < startMillis;
        }

        return ended;
    }
    
    /**
     * Always false when isDemoExpired is true; otherwise any one listed condition makes it true.
     * With no startDate, isBeforeStart is false, so its negation already gives true.
     */
    public final boolean isRestricted()
    {
        if (!this.isDemoExpired() &&
            (super.isRestricted() ||
             this.status == 2 ||
             isUnlocked() ||
             !this.isBeforeStart() ||
             this.isInGracePeriod()))
        {
            return true;
        }

        return false;
    }    
    
    /**
     * Derived from isActive at call time, not from the stored status field.
     */
    public final byte getStatus()
    {
        return (byte) (this.isActive() ? 1 : 2);
    }    

    public final Guid getStorage()
    {
        return AppController.readRegistration();
    }

    public final String getPlatform()
    {
        return System.getProperty("system.properties.microedition.platform");
    }

    public final String getDeviceModel()
    {
        return System.getProperty(Settings.getProperty((short) 15));
    }

    public final String getVendor()
    {
        return System.getProperty(Settings.getProperty((short) 17));
    }

    public final String getCountry()
    {
        return Resources.getCountry();
    }

    public final String getLanguage()
    {
        return Resources.getLanguage();
    }
}
