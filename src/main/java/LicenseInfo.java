import java.util.Date;

/**
 * License that reads device properties and judges its trial and expiry against the current time
 * plus an offset.
 */
public final class LicenseInfo extends Purchase
{
    public LicenseInfo()
    {
        this.enabled = true;

        String p = System.getProperty(Resources.getPropertyKey((short) 16));
        deviceProperty = p;
    }

    public final boolean isInGracePeriod()
    {
        boolean graceWindow = false;
        Date start = null;
        
        // With no start date there is no grace window; the same holds for isExpired and
        // isBeforeStart.
        if ((start = this.startDate) != null)
        {
            long duration = this.getTrialMillis();
            long SERVICE_REQUEST_START = start.getTime();
            long end = SERVICE_REQUEST_START + duration;

            // Times compare against the current time plus the serialVersion offset.
            long now = System.currentTimeMillis() + SerializableRecord.serialVersion;
            
            // Both ends are open: 3 trial days from a start of 0 give the window from 0 to
            // 259200000 ms, with neither end included.
            graceWindow = now > SERVICE_REQUEST_START && now < end;
        }
        
        return graceWindow;
    }
    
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
                // A non-permanent license with no expiry date counts as expired.
                demoExpired = true;
            }
        }

        return demoExpired;
    }

    private long getTrialMillis()
    {
        // days to milliseconds
        return (trialDays * 86400000L);
    }

    public final boolean isActive()
    {
        // State 2 always makes the license inactive.
        if (state != 2 &&
            (Resources.isUnlocked() ||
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
    
    public final boolean isRestricted()
    {
        // An expired demo is never restricted, whatever the other conditions say.
        if (!this.isDemoExpired() &&
            (super.isRestricted() ||
             this.state == 2 ||
             Resources.isUnlocked() ||
             !this.isBeforeStart() ||
             this.isInGracePeriod()))
        {
            return true;
        }

        return false;
    }    
    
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
        return System.getProperty(Resources.getPropertyKey((short) 15));
    }

    public final String getVendor()
    {
        return System.getProperty(Resources.getPropertyKey((short) 17));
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
