/*
 * Carries the record of one backup session: user, session and pairing identifiers, start and end
 * times, an outcome reason, byte and file counters, and the client's OS, host name and address
 * strings. Instances are made by the static session factories and then filled through the chaining
 * methods started, ended, user and result, each of which returns the same object. equals and
 * hashCode cover every field plus the superclass's state, and toXML renders the whole record as
 * one XML element with a nested statistics block.
 */
package com.welvolin.continuity.core.domain.event;

import com.welvolin.continuity.core.domain.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * All fields default to null or zero, so an event built by a factory and never given a result has
 * a null reason and zero counters; equals and hashCode treat those defaults like any other value.
 */
public class BackupSessionEvent extends Event implements UserEvent, SessionSummaryEvent
{
    /**
     * Explicit serialization id; Java serialization compares it on read, so a stream written under
     * a different value fails to deserialize.
     */
    private static final long serialVersionUID = -9138339463743550932L;
    private String username;
    /**
     * The two pairing ids are kept separately and compared by isPaired; either may be null.
     */
    private String serverPairingID;
    private String agentPairingID;
    /**
     * Primitive, so it is 0 when neither a factory nor the setter has set it.
     */
    private long sessionID;
    private BackupSessionEventReason reason;
    private Date startTime;
    private Date endTime;
    /**
     * Byte and file counters, all set together by the long form of result; they default to 0, and
     * equals, hashCode and toXML each read all nine.
     */
    private long sizeNew;
    private long sizeChanged;
    private long backupSizeNew;
    private long backupSizeChanged;
    private long fileCountNew;
    private long fileCountChanged;
    private long fileCountDeleted;
    private long fileCountFailed;
    private long fileCountError;
    /**
     * Client details; toXML writes os and hostName as escaped attributes and the two address
     * strings as escaped element text.
     */
    private String os;
    private String hostName;
    private String ipAddressesV4;
    private String ipAddressesV6;

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public long getSessionID()
    {
        return sessionID;
    }

    public void setSessionID(long sessionID)
    {
        this.sessionID = sessionID;
    }

    /**
     * True only when both ids are non-blank and exactly equal. Blank covers null, empty and
     * whitespace-only, so an agent id of "  " never pairs even with an identical server id, and
     * the comparison is case-sensitive, so "ab" and "AB" do not pair.
     */
    public boolean isPaired()
    {
        return StringUtils.isNotBlank(getAgentPairingID()) && StringUtils.isNotBlank(getServerPairingID())
                && getAgentPairingID().equals(getServerPairingID());
    }

    public String getServerPairingID()
    {
        return serverPairingID;
    }

    public void setServerPairingID(String serverPairingID)
    {
        this.serverPairingID = serverPairingID;
    }

    public String getAgentPairingID()
    {
        return agentPairingID;
    }

    public void setAgentPairingID(String agentPairingID)
    {
        this.agentPairingID = agentPairingID;
    }

    public Date getEndTime()
    {
        return endTime;
    }

    public void setEndTime(Date endTime)
    {
        this.endTime = endTime;
    }

    public BackupSessionEventReason getReason()
    {
        return reason;
    }

    public void setReason(BackupSessionEventReason reason)
    {
        this.reason = reason;
    }

    public Date getStartTime()
    {
        return startTime;
    }

    public void setStartTime(Date startTime)
    {
        this.startTime = startTime;
    }

    public long getBackupSizeChanged()
    {
        return backupSizeChanged;
    }

    public void setBackupSizeChanged(long backupSizeChanged)
    {
        this.backupSizeChanged = backupSizeChanged;
    }

    public long getBackupSizeNew()
    {
        return backupSizeNew;
    }

    public void setBackupSizeNew(long backupSizeNew)
    {
        this.backupSizeNew = backupSizeNew;
    }

    public long getFileCountChanged()
    {
        return fileCountChanged;
    }

    public void setFileCountChanged(long fileCountChanged)
    {
        this.fileCountChanged = fileCountChanged;
    }

    public long getFileCountDeleted()
    {
        return fileCountDeleted;
    }

    public void setFileCountDeleted(long fileCountDeleted)
    {
        this.fileCountDeleted = fileCountDeleted;
    }

    public long getFileCountError()
    {
        return fileCountError;
    }

    public void setFileCountError(long fileCountError)
    {
        this.fileCountError = fileCountError;
    }

    public long getFileCountFailed()
    {
        return fileCountFailed;
    }

    public void setFileCountFailed(long fileCountFailed)
    {
        this.fileCountFailed = fileCountFailed;
    }

    public long getFileCountNew()
    {
        return fileCountNew;
    }

    public void setFileCountNew(long fileCountNew)
    {
        this.fileCountNew = fileCountNew;
    }

    public long getSizeChanged()
    {
        return sizeChanged;
    }

    public void setSizeChanged(long sizeChanged)
    {
        this.sizeChanged = sizeChanged;
    }

    public long getSizeNew()
    {
        return sizeNew;
    }

    public void setSizeNew(long sizeNew)
    {
        this.sizeNew = sizeNew;
    }

    public String getOs()
    {
        return os;
    }

    public void setOs(String os)
    {
        this.os = os;
    }

    public String getHostName()
    {
        return hostName;
    }

    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }

    public String getIpAddressesV4()
    {
        return ipAddressesV4;
    }

    public void setIpAddressesV4(String ipAddresses)
    {
        this.ipAddressesV4 = ipAddresses;
    }

    public String getIpAddressesV6() {
		return ipAddressesV6;
	}

	public void setIpAddressesV6(String ipAddressesV6) {
		this.ipAddressesV6 = ipAddressesV6;
	}

	/**
	 * Each factory builds an empty event and sets only what it is given; with this one the times
	 * stay null, so toXML omits the start and end attributes.
	 */
	public static BackupSessionEvent session(long sessionId)
    {
        BackupSessionEvent event = new BackupSessionEvent();
        event.setSessionID(sessionId);
        return event;
    }

    /**
     * sessionID stays 0 here.
     */
    public static BackupSessionEvent session(Date start, Date end)
    {
        BackupSessionEvent event = new BackupSessionEvent();
        event.setStartTime(start);
        event.setEndTime(end);
        return event;
    }

    public static BackupSessionEvent session(long sessionId, Date start, Date end)
    {
        BackupSessionEvent event = new BackupSessionEvent();
        event.setSessionID(sessionId);
        event.setStartTime(start);
        event.setEndTime(end);
        return event;
    }

    /**
     * month is 1-based and shifted to Calendar's 0-based value, so month 1 becomes
     * Calendar.JANUARY. clear() first zeroes seconds and milliseconds, so two calls with the same
     * arguments give equal Dates, which matters because equals compares startTime; the fields are
     * read in the default time zone.
     */
    public BackupSessionEvent started(int year, int month, int date, int hour, int minute)
    {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, date, hour, minute);
        setStartTime(c.getTime());
        return this;
    }

    /**
     * Same month shift and clearing as started, writing endTime instead; a month of 12 becomes
     * Calendar month 11.
     */
    public BackupSessionEvent ended(int year, int month, int date, int hour, int minute)
    {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, date, hour, minute);
        setEndTime(c.getTime());
        return this;
    }

    /**
     * setUserId is not declared in this class; the id and name are stored side by side with no
     * check that they match.
     */
    public BackupSessionEvent user(int userId, String userName)
    {
        setUserId(userId);
        setUsername(userName);
        return this;
    }

    /**
     * A null user is ignored, so a user id and name set earlier stay in place rather than being
     * cleared.
     */
    public BackupSessionEvent user(User user)
    {
        if (user != null)
        {
            setUserId(user.getId());
            setUsername(user.getUserName());
        }
        return this;
    }
    
    /**
     * Sets only the reason; the counters keep whatever values they already had.
     */
    public BackupSessionEvent result(BackupSessionEventReason reason)
    {
        setReason(reason);
        return this;
    }

    /**
     * Overwrites the reason and all nine counters in one call. Every counter is a long, so two
     * arguments passed in swapped order still compile; the order must follow the parameter list.
     */
    public BackupSessionEvent result(BackupSessionEventReason reason,
                                     long sizeNew, long sizeChanged, long backupSizeNew, long backupSizeChanged,
                                     long fileCountNew, long fileCountChanged, long fileCountDeleted,
                                     long fileCountFailed, long fileCountError)
    {
        setReason(reason);
        setSizeNew(sizeNew);
        setSizeChanged(sizeChanged);
        setBackupSizeNew(backupSizeNew);
        setBackupSizeChanged(backupSizeChanged);
        setFileCountNew(fileCountNew);
        setFileCountChanged(fileCountChanged);
        setFileCountDeleted(fileCountDeleted);
        setFileCountFailed(fileCountFailed);
        setFileCountError(fileCountError);
        return this;
    }

    /**
     * Checks identity, then type, then superclass equality, then each field, returning false at
     * the first difference. A null obj fails the instanceof test and returns false.
     */
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof BackupSessionEvent))
        {
            return false;
        }
        // Running super.equals first makes the result include state held above this class.
        if (!super.equals(obj))
        {
            return false;
        }
        BackupSessionEvent event = (BackupSessionEvent) obj;
        // Each object field uses the same null-safe test: two nulls count as equal, null against a
        // value as different.
        if (username != null ? !username.equals(event.username) : event.username != null)
        {
            return false;
        }
        if (agentPairingID != null
                ? !agentPairingID.equals(event.agentPairingID)
                : event.agentPairingID != null)
        {
            return false;
        }
        if (serverPairingID != null
                ? !serverPairingID.equals(event.serverPairingID)
                : event.serverPairingID != null)
        {
            return false;
        }
        
        if (sessionID != event.sessionID)
        {
            return false;
        }
        if (reason != null ? !reason.equals(event.reason) : event.reason != null)
        {
            return false;
        }
        // Date equality compares the millisecond instant, so times built by started or ended match
        // only when every argument matched.
        if (startTime != null ? !startTime.equals(event.startTime) : event.startTime != null)
        {
            return false;
        }
        if (endTime != null ? !endTime.equals(event.endTime) : event.endTime != null)
        {
            return false;
        }
        if (sizeNew != event.sizeNew)
        {
            return false;
        }
        if (sizeChanged != event.sizeChanged)
        {
            return false;
        }
        if (backupSizeNew != event.backupSizeNew)
        {
            return false;
        }
        if (backupSizeChanged != event.backupSizeChanged)
        {
            return false;
        }
        if (fileCountNew != event.fileCountNew)
        {
            return false;
        }
        if (fileCountChanged != event.fileCountChanged)
        {
            return false;
        }
        if (fileCountDeleted != event.fileCountDeleted)
        {
            return false;
        }
        if (fileCountFailed != event.fileCountFailed)
        {
            return false;
        }
        if (fileCountError != event.fileCountError)
        {
            return false;
        }
        if (os != null ? !os.equals(event.os) : event.os != null)
        {
            return false;
        }
        if (hostName != null ? !hostName.equals(event.hostName) : event.hostName != null)
        {
            return false;
        }
        if (ipAddressesV4 != null ? !ipAddressesV4.equals(event.ipAddressesV4) : event.ipAddressesV4 != null)
        {
            return false;
        }
        if (ipAddressesV6 != null ? !ipAddressesV6.equals(event.ipAddressesV6) : event.ipAddressesV6 != null)
        {
            return false;
        }
        return true;
    }

    /**
     * Starts from the superclass hash and folds in the same fields equals compares, multiplying by
     * 31 at each step, so equal events hash equal. A null field adds 0, and new Long(x).hashCode()
     * is (int)(x ^ (x >>> 32)), so a counter of 1 and a counter of 4294967296 both contribute 1.
     */
    public int hashCode()
    {
        int hash = super.hashCode();
        hash = 31 * hash + (username != null ? username.hashCode() : 0);
        hash = 31 * hash + (agentPairingID == null ? 0 : agentPairingID.hashCode());
        hash = 31 * hash + (serverPairingID == null ? 0 : serverPairingID.hashCode());
        hash = 31 * hash + new Long(sessionID).hashCode();
        hash = 31 * hash + (reason != null ? reason.hashCode() : 0);
        hash = 31 * hash + (startTime != null ? startTime.hashCode() : 0);
        hash = 31 * hash + (endTime != null ? endTime.hashCode() : 0);
        hash = 31 * hash + new Long(sizeNew).hashCode();
        hash = 31 * hash + new Long(sizeChanged).hashCode();
        hash = 31 * hash + new Long(backupSizeNew).hashCode();
        hash = 31 * hash + new Long(backupSizeChanged).hashCode();
        hash = 31 * hash + new Long(fileCountNew).hashCode();
        hash = 31 * hash + new Long(fileCountChanged).hashCode();
        hash = 31 * hash + new Long(fileCountDeleted).hashCode();
        hash = 31 * hash + new Long(fileCountFailed).hashCode();
        hash = 31 * hash + new Long(fileCountError).hashCode();
        hash = 31 * hash + (os != null ? os.hashCode() : 0);
        hash = 31 * hash + (hostName != null ? hostName.hashCode() : 0);
        hash = 31 * hash + (ipAddressesV4 != null ? ipAddressesV4.hashCode() : 0);
        hash = 31 * hash + (ipAddressesV6 != null ? ipAddressesV6.hashCode() : 0);
        return hash;
    }

    public String toXML()
    {
        // SimpleDateFormat is not thread-safe, so each call makes its own; dates are written to
        // the second in the default time zone.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Values sit in single quotes and strings pass through escapeXml, which also escapes the
        // apostrophe, so a host name containing ' cannot end its attribute early. status, date,
        // start and end are left out when null, while the numeric attributes and active are always
        // written.
        return new StringBuilder()
                .append("<backup_session_event sessionId='").append(getSessionID()).append("'")
                .append(" userId='").append(getUserId()).append("'")
                .append(" agentPairingId ='").append(StringEscapeUtils.escapeXml(getAgentPairingID())).append("'")
                .append(" serverPairingId ='").append(StringEscapeUtils.escapeXml(getServerPairingID())).append("'")
                .append(" userName='").append(StringEscapeUtils.escapeXml(getUsername())).append("'")
                .append(" hostName='").append(StringEscapeUtils.escapeXml(getHostName())).append("'")
                .append(" os='").append(StringEscapeUtils.escapeXml(getOs())).append("'")
                .append(getStatus() == null ? "" : " status='" + getStatus().toString() + "'")
                .append(getDate() == null ? "" : " date='" + df.format(getDate()) + "'")
                .append(getStartTime() == null ? "" : " start='" + df.format(getStartTime()) + "'")
                .append(getEndTime() == null ? "" : " end='" + df.format(getEndTime()) + "'")
                .append(" active='").append(isActive()).append("'")
                .append(" >")
                .append("<statistics>")
                .append("<new size='").append(getSizeNew()).append("' backupSize='").append(getBackupSizeNew())
                .append("' count='").append(getFileCountNew())
                .append("' />")
                .append("<changed size='").append(getSizeChanged()).append("' backupSize='")
                .append(getBackupSizeChanged()).append("' count='").append(getFileCountChanged())
                .append("' />")
                .append("<deleted count='").append(getFileCountDeleted())
                .append("' />")
                .append("<failed count='").append(getFileCountFailed())
                .append("' />")
                .append("<error count='").append(getFileCountError())
                .append("' />")
                .append("</statistics>")
                .append("<ipAdressesV4>").append(StringEscapeUtils.escapeXml(getIpAddressesV4())).append("</ipAdressesV4>")
                .append("<ipAdressesV6>").append(StringEscapeUtils.escapeXml(getIpAddressesV6())).append("</ipAdressesV6>")
                .append("</backup_session_event>")
                .toString();
    }
}
