package com.gardetix.pintext.data;

/**
 * This class encapsulates a message saved to local persistence.
 *
 * The contactName is retrieved using the SMS ADDRESS field from the native
 * SMS dB.  Given that field, the name can also be looked up from the native
 * contacts listed in the Contact's dB.
 */
public class SmsMessage
{
    int sequence;
    /**
     * sourceId is the _id of the row in the native SMS store, kept as a string.
     */
    String sourceId;
    /**
     * Holds the contact's display name when the lookup found one, otherwise the raw address.
     */
    String contactName;
    String address;
    String body;
    String date;
    /**
     * Holds the date filter chosen at import. It is empty when no filter date was picked.
     */
    String dateTag;
    String folder;
    String threadId;
    public String getSourceId()
    {
        return sourceId;
    }

    public void setSequence( int sequence ) { this.sequence = sequence; }
    public void setSourceId( String sourceId )
    {
        this.sourceId = sourceId;
    }

    String pinName;
    public String getPinName() { return pinName;  }

    /**
     * Stores the numeric code of a PinStatus such as PINNED or DOUBLEPINNED, not the enum itself.
     */
    int pinState;
    public void setPinState(int pinState) { this.pinState = pinState; }

    public void setPinName( String pinName )
    {
        this.pinName = pinName;
    }

    public String getContactName()
    {
        return contactName;
    }

    public void setContactName(String contactName)
    {
        this.contactName = contactName;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getFolder()
    {
        return folder;
    }

    public void setFolder(String folder)
    {
        this.folder = folder;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getThreadId()
    {
        return threadId;
    }

    public void setThreadId(String threadId)
    {
        this.threadId = threadId;
    }

    public String getBody()
    {
        return body;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public String getDateTag() { return dateTag; }
    public void setDateTag(String dateTag)
    {
        this.dateTag = dateTag;
    }

    public int getPinState() {return pinState;}

    String tag;
    public void setTag( String tag )
    {
        this.tag = tag;
    }
    public String getTag() { return tag; }
}
