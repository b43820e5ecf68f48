/*
 * Gathers a user account's group, names, active flag, quota and clearing at construction. The
 * last-seen date, paired host name and pairing id are filled in later by setters and stay null
 * until then. toXML renders everything as one account-info element, with the quota and clearing as
 * child elements.
 */
package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Summary information about a user's account: its group, names, status, quota, clearing and paired computer.
 */
public class UserAccountInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int groupId;
	
	private String groupName;
	
	private int userId;
	
	private String displayName;
	
	private String userName;
	
	private boolean active;
	
	private UserQuotaInfo quota;
	
	private UserAccountClearing clearing;
	
	private Date lastSeenDate;
	
	private String pairedHostName;
	
	private String pairingId;
	
	public UserAccountInfo(int groupId, String groupName, int userId, String displayName, String userName, boolean active,
			UserQuotaInfo quota, UserAccountClearing clearing) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.userId = userId;
		this.displayName = displayName;
		this.userName = userName;
		this.active = active;
		this.quota = quota;
		this.clearing = clearing;
	}

	public void setLastSeenDate(Date lastSeenDate) {
		this.lastSeenDate = lastSeenDate;
	}

	public void setPairedHostName(String pairedHostName) {
		this.pairedHostName = pairedHostName;
	}

	public void setPairingId(String pairingId) {
		this.pairingId = pairingId;
	}

	public String toXML() {
		// Every text attribute goes through escape, so a null name is written as an empty
		// attribute. The last-seen date is the exception: when null, its attribute is left out
		// entirely.
		return new StringBuilder()
			.append("<account-info")
			.append(" group-id='").append(groupId).append("'")
			.append(" group-name='").append(escape(groupName)).append("'")
			.append(" user-id='").append(userId).append("'")
			.append(" display-name='").append(escape(displayName)).append("'")
			.append(" user-name='").append(escape(userName)).append("'")
			.append(" active='").append(active).append("'")
			.append(lastSeenDate == null ? "" : " last-seen-date='" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(lastSeenDate) + "'")
			.append(" paired-host-name='").append(escape(pairedHostName)).append("'")
			.append(" pairing-id='").append(escape(pairingId)).append("'")
			.append(">")
			.append(quota != null ? quota.toXML() : "")
			.append(clearing != null ? clearing.toXML() : "")
			.append("</account-info>")
			.toString();
	}
	
	/**
	 * escapeXml keeps quotes and ampersands from breaking the single-quoted attributes. Null
	 * becomes "" so no attribute ever reads "null".
	 */
	private static String escape(String value) {
		return value == null ? "" : StringEscapeUtils.escapeXml(value);
	}
}
