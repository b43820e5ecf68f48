package com.welvolin.continuity.core.domain;

import com.welvolin.continuity.core.domain.attribute.UserAttribute;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;
import com.welvolin.continuity.core.exceptions.rtexceptions.ValidationException;

import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * A <code>User</code> instance.
 */
public class User extends NamedAttributableObject {
	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 2651441819834920168L;

	// For logging
	private static final Logger log = Logger.getLogger(User.class);
	
	/** Default encoding of the encryption keys. */
	private static final String DEFAULT_ENCODING = "windows-1252";
	
	/**
	 * The Group for the User. This provides the organisation 
	 * context for the user entry.
	 */
	private Group group;
	
	/** The quota usage of the user. */
	private Quota quota = new Quota(0L, 0L, new Date());
	
	/** The full list of roles the user is associated with. */
	private Set<Role> roles = new HashSet<Role>();
	
	/** Whether the Group quota size is used instead of the User's quota size */
	private boolean useGroupQuotaSize = true;
	
	/** User certificate private key */
	private byte[] privateKey;
	
	/** User certificate public key */
	private byte[] userKey;
	
	/** Static public key */
	private byte[] staticKey;
	
	
	/**
	 * Starts as a record that is neither requested nor cleared, with no dates.
	 */
	private UserAccountClearing accountClearing = new UserAccountClearing();
	
	private boolean deleted;
	
	private String currentAgentVersion;
	
	private String currentAgentBuildId;
	
	private boolean administrator = false;
	
	private Date lastActivatedDate;
	
	private long originalFileBackupSize;
	
	private boolean encryptionEnabled;
	
	private boolean geolocateEnabled;
	
	private boolean autoRevokeEnabled;
	
	private int autoRevokeDays;

	/** Secure wipe status of the associated computer */
	private SecureWipeStatus secureWipeStatus = new SecureWipeStatus(SecureWipeState.NOT_REQUESTED, null, null);
	
	/**
	 * Default Constructor.
	 */
	public User() {
		super();
	}
	
	/**
	 * Constructor.
	 * 
	 * @param id The unique identifier of the User.
	 */
	public User(int id) {
		super(id);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param id The unique identifier of the User.
	 * @param distinguishedName The distinguished name of the User.
	 */
	public User(int id, String distinguishedName) {
		super(id, distinguishedName);
	}
	
	@Override
	protected Class getAuditEntryClass() {
		return UserAuditEntry.class;
	}
	
	/**
	 * Getter for <code>group</code>.
	 * 
	 * @return Returns the group.
	 */
	public Group getGroup() {
		return group;
	}
	
	/**
	 * Setter for <code>group</code>.
	 * 
	 * @param group The new value for <code>group</code>.
	 */
	public void setGroup(Group group) {
		// The change is checked before the field is assigned, so the old value is still available
		// to compare.
		checkChanged("group", this.group, group);
		this.group = group;
	}

	public Quota getQuota() {
		return quota;
	}

	public void setQuota(Quota quota) {
		checkChanged("quota", this.quota, quota);
		this.quota = quota;
	}
	
	/**
	 * Getter for <code>roles</code>.
	 * 
	 * @return Returns the roles.
	 */
	public Set<Role> getRoles() {
		return roles;
	}
	
    /**
     * Add the given role to the <code>roles</code>.
     * 
     * @param role The role.
     */
    public void addRole(Role role) {
        assert role != null;

		// The added event is recorded before the set changes, and it is recorded even when the set
		// already holds an equal role.
		aggregateItemAddedEvent("roles", role);
        roles.add(role);
    }
	
    /**
     * Remove the given role from the <code>roles</code>.
     * 
     * @param role The role.
     */
    public void removeRole(Role role) {
        assert role != null;

        removeRole(role.getId());
    }
    
    /**
	 * Remove the given role id from the <code>roles</code>.
	 * 
	 * @param roleId The role id.
	 */
	public void removeRole(int roleId) {
		assert roleId > 0;
		
		// The loop goes through the iterator so entries can be removed while looping. Every role
		// with a matching id is removed, each with its own removed event, and null entries are
		// skipped.
		for (Iterator<Role> it = roles.iterator(); it.hasNext();) {
			Role role = it.next();
			if (role != null && roleId == role.getId()) {
				aggregateItemRemovedEvent("roles", role);
				it.remove();
			}
		}
	}
	
	/**
	 * Setter for <code>roles</code>.
	 * 
	 * @param roles The new value for <code>roles</code>.
	 */
	public void setRoles(Set<Role> roles) {
		assert roles != null;
		
		// The change is recorded against the old set before it is replaced. The given set itself
		// becomes the live collection, so later changes to it show up here.
		aggregateItemsSetEvent("roles", this.roles, roles);
		this.roles = roles;
	}
	
	/**
     * Find whether the user given role assigned to it?
     * 
     * @param role The role.
     * @return Returns <code>true</code> if the user has been assigned
     * to the given <code>role</code>, <code>false</code> otherwise.
     */
    public boolean hasRole(Role role) {
        if (role == null) {
            return false;
        }
        
        return hasRole(role.getDistinguishedName());
    }
    
    /**
     * Find whether the user given role assigned to it?
     * 
     * @param roleName The role name.
     * @return Returns <code>true</code> if the user has been assigned
     * to the given role, <code>false</code> otherwise.
     */
    public boolean hasRole(String roleName) {
    	// Guards against a null set, since setRoles only asserts non-null.
    	if (roles == null) {
    		return false;
    	}
    	
        if (roles.size() == 0) {
            return false;
        }
        
        for (Role role : roles) {
        	if (role.isRole(roleName)) {
        		return true;
        	}
        }
        
        return false;
    }
    
    /**
     * Find whether this user have the sysadmin role?
     * @return Returns whether this user is a sysadmin or not.
     */
    public boolean isSysAdmin() {
        return hasRole("SysAdmin");
    }
    
    /**
     * Find whether this user have the admin role?
     * @return Returns whether this user is a admin or not.
     */
    public boolean hasAdministratorRole() {
        return hasRole("Administrator");
    }
    
    /**
     * Find whether this user has the manager role?
     * @return whether this user is a manager or not.
     */
    public boolean isManager() {
    	return hasRole("Manager");
    }
    
    /**
     * Find whether this user has the reporter role?
     * @return whether this user is a reporter or not.
     */
    public boolean isReporter() {
        return hasRole("Reporter");
    }
    
    public boolean isSecurityOfficer() {
    	return hasRole("SecurityOfficer");
    }
    
	public boolean isUseGroupQuotaSize() {
		return useGroupQuotaSize;
	}
    
    public void setUseGroupQuotaSize(boolean useGroupQuotaSize) {
		this.useGroupQuotaSize = useGroupQuotaSize;
	}
    
    /**
     * Detmerines the amount of quota used by user.
     * @return Returns the user's quota used.
     */
    public double calcUsedQuota() {
    	return this.quota.getUsed();
    }
    
    /**
     * Detmerines the amount of quota available from user.
     * @return Returns the user's quota available.
     */
    public double calcAvailableQuota() {
    	double size = this.quota.getSize();
    	// When the group quota size applies and a group is set, the group's size replaces the
    	// user's own. Used space always comes from the user's quota. For example, own size 100,
    	// group size 500 and used 120 give 380 available with the group size and -20 without it,
    	// so the result can be negative.
    	if (this.useGroupQuotaSize && this.group != null) {
    		size = this.group.getQuota().getSize();
    	}
    	return size - calcUsedQuota();
    }
    
    public double calcQuotaSize() {
    	double size = this.quota.getSize();
    	
    	if (this.useGroupQuotaSize && this.group != null) {
    		size = this.group.getQuota().getSize();
    	}
    	
    	return size; 
    }
    
    /**
     * Detmerines the percentage of quota available.
     * @return The percentage of quota available.
     */
    public double calcAvailableQuotaPerc() {
    	double size = this.quota.getSize();
    	if (this.useGroupQuotaSize && this.group != null) {
    		size = this.group.getQuota().getSize();
    	}
    	double avail = size - calcUsedQuota();
    	
    	// The result is a fraction, not a percentage: 380 / 500 = 0.76. A size of zero or less
    	// returns 0.0 instead of dividing.
    	return size > 0 ? avail / size: 0.0;
    }
    
    /**
     * Detmerines the percentage of quota used.
     * @return The percentage of quota used.
     */
    public double calcUsedQuotaPerc() {
    	double size = this.quota.getSize();
    	if (this.useGroupQuotaSize && this.group != null) {
    		size = this.group.getQuota().getSize();
    	}
    	
    	// The result is a fraction that can exceed 1 when usage is above the size, for example 600
    	// / 500 = 1.2. A size of zero or less returns 0.0.
    	return size > 0 ? calcUsedQuota() / size: 0.0;
    }
    
    /**
     * Getter for <code>active</code>.
     * 
     * @return Returns the active.
     */
    public boolean getActive() {
    	return super.isActive();
    }
    
    /**
     * Setter for <code>active</code>.
     * 
     * @param active The new value for <code>active</code>.
     */
    @Override
	public void setActive(boolean active) {
    	super.setActive(active);
    }

    public Date getLastActivatedDate() {
		return lastActivatedDate;
	}

	public void setLastActivatedDate(Date lastActivatedDate) {
		this.lastActivatedDate = lastActivatedDate;
	}

    @Override
    public String toString() {
    	return getDistinguishedName();
	}

	public String toXML() {
		UserAccountInfo info = getAccountInfo();
		
		// Text attributes are XML-escaped. The id and active flag are numbers and booleans, so
		// they are written as is. The account info is nested as a child element, or left out when
		// it is null.
		return new StringBuilder()
			.append("<user id='")
			.append(getId())
			.append("'")
			.append(" distinguishedName='")
			.append(StringEscapeUtils.escapeXml(getDistinguishedName()))
			.append("' ")
			.append(" displayName='")
			.append(StringEscapeUtils.escapeXml(getDisplayName()))
			.append("'")
			.append(" active='")
			.append(isActive())
			.append("'")
    		.append(" memberOf ='")
    		.append((getGroup() != null) && (getGroup().getDistinguishedName() != null) ? StringEscapeUtils.escapeXml(getGroup().getDistinguishedName()) : "")
			.append("'")
			.append(">")
			.append(info != null ? info.toXML() : "")
			.append("</user>")
			.toString();
	}

	/**
	 * @return UserName
	 */
	public String getUserName() {
		AttributeValue value = getValue(UserAttribute.USER_ID);
		
		if (value != null) {
			// Attribute values are held as strings, and a value of any other type fails the cast.
			return (String) value.getValue();
		}
		
		return null;
	}

	public void setUserName(String username) {
		addValue(UserAttribute.USER_ID, username);
	}

	public String getPairingId() {
		AttributeValue value = getValue(UserAttribute.PAIRING_ID);
		
		if (value != null) {
			return (String) value.getValue();
		}
		
		return null;		
	}

	public void setPairingId(String pairingId) {
		addValue(UserAttribute.PAIRING_ID, pairingId);
	}

	/**
	 * @return ComputerName
	 */
	public String getComputerName() {
		AttributeValue value = getValue(UserAttribute.COMPUTER_NAME);
		
		if (value != null) {
			return (String) value.getValue();
		}
		
		return null;		
	}

	public void setComputerName(String computerName) {
		addValue(UserAttribute.COMPUTER_NAME, computerName);
	}

	public void setOs(String os) {
		addValue(UserAttribute.OPERATING_SYSTEM, os);
	}

	public void setIpV4Addresses(String ipAddresses) {
		addValue(UserAttribute.IP_V4_ADDRESSES, ipAddresses);
	}

	public void setWirelessLanMacAddresses(String macAddresses) {
		addValue(UserAttribute.WIRELESS_LAN_MAC_ADDRESSES, macAddresses);		
	}

	public void setIpV6Addresses(String ipAddresses) {
		addValue(UserAttribute.IP_V6_ADDRESSES, ipAddresses);		
	}

	public void setLastSeenTime(Date date) {
		// The date is formatted by the same attribute that getLastSeenDate uses to decode it, so
		// the two must stay in step.
		addValue(UserAttribute.LAST_SEEN_TIME, UserAttribute.LAST_SEEN_TIME.format(date));
	}
	
	public void setTimeZone(String timeZone) {
		addValue(UserAttribute.TIME_ZONE, timeZone);
	}

	/**
	 * @return Password
	 */
	public String getPassword() {
		AttributeValue value = getValue(UserAttribute.PASSWORD);
		
		if (value != null) {
			return (String) value.getValue();
		}
		
		return null;		
	}

	public void setPassword(String password) {
		addValue(UserAttribute.PASSWORD, password);
	}
	
	/**
	 * @return NumberOfBackups
	 */
	public long getNumberOfBackups() {
		UserAttribute attr = UserAttribute.NUM_BACKUPS;
		AttributeValue value = getValue(attr);
		
		if (value != null) {
			// Counts are stored as text formatted by the attribute. A missing, null or unparseable
			// value reads as 0.
			final String stored = (String) value.getValue();
			
			if (stored != null) {
				try {
					return ((Number) attr.decode(stored)).longValue();
				} catch (ParseException e) {
					log.warn("Unable to parse number of backups " + stored, e);
					return 0;
				}
			}
		}
		
		return 0;		
	}

	public void setNumberOfBackups(long numBackups) {
		addValue(UserAttribute.NUM_BACKUPS, UserAttribute.NUM_BACKUPS.format(numBackups));
	}
	
	/**
	 * @return NumberOfRestores
	 */
	public long getNumberOfRestores() {
		UserAttribute attr = UserAttribute.NUM_RESTORES;
		AttributeValue value = getValue(attr);
		
		if (value != null) {
			final String stored = (String) value.getValue();
			
			if (stored != null) {
				try {
					return ((Number) attr.decode(stored)).longValue();
				} catch (ParseException e) {
					log.warn("Unable to parse number of restores " + stored, e);
					return 0;
				}
			}			
		}
		
		return 0;		
	}

	public void setNumberOfRestores(long numRestores) {
		addValue(UserAttribute.NUM_RESTORES, UserAttribute.NUM_RESTORES.format(numRestores));
	}
	
	/**
	 * @return LastBackupDate
	 */
	public Date getLastBackupDate() {
		AttributeValue value = getValue(UserAttribute.LAST_BACKUP);
		
		if (value != null) {
			try {
				// A null stored value returns null before decode is reached.
				if (value.getValue() == null) {
					return null;
				}
				
				return (Date) UserAttribute.LAST_BACKUP.decode((String) value.getValue());
			}
			catch (ParseException e) {
				log.warn("Unable to parse user last backup date " + value.getValue(), e);
				return null;
			}
		} 
		
		return null;
	}
	
	/**
	 * @return LastSeenTime
	 */
	public String getLastSeenDateAsString() {
		AttributeValue value = getValue(UserAttribute.LAST_SEEN_TIME);
		
		if (value != null && value.getValue() != null) {
			return (String) value.getValue();
		}
		return null;
	}
	
	/**
	 * @return LastSeenTime
	 */
	public Date getLastSeenDate() {
		AttributeValue value = getValue(UserAttribute.LAST_SEEN_TIME);
		
		if (value != null) {
			try {
				if (value.getValue() == null) {
					return null;
				}
				
				return (Date) UserAttribute.LAST_SEEN_TIME.decode((String) value.getValue());
			}
			catch (ParseException e) {
				log.warn("Unable to parse user last seen date " + value.getValue(), e);
				return null;
			}
		} 
		
		return null;
	}
	
	/**
	 * @return LastBackupReason
	 */
	public BackupSessionEventReason getLastBackupReason() {
		AttributeValue value = getValue(UserAttribute.LAST_BACKUP_REASON);
		
		if (value != null && value.getValue() != null) {
			try {
				// valueOf needs an exact constant name. An unknown or differently cased name is
				// logged and yields null.
				return BackupSessionEventReason.valueOf((String) value.getValue());				
			}
			catch (Exception e) {
				log.warn("Unable to convert event reason from " + value.getValue());
			}
		} 
		
		return null;
	}
	
	/**
	 * @return LastBackupStatus
	 */
	public EventStatus getLastBackupStatus() {
		AttributeValue value = getValue(UserAttribute.LAST_BACKUP_STATUS);
		
		if (value != null && value.getValue() != null) {
			try {
				return EventStatus.valueOf((String) value.getValue());				
			}
			catch (Exception e) {
				log.warn("Unable to convert event status from " + value.getValue());
			}
		} 
		
		return null;
	}
	
	/**
	 * @return LastRestoreDate
	 */
	public Date getLastRestoreDate() {
		AttributeValue value = getValue(UserAttribute.LAST_RESTORE);
		
		if (value != null) {
			try {
				if (value.getValue() == null) {
					return null;
				}
				
				return (Date) UserAttribute.LAST_RESTORE.decode((String) value.getValue());
			}
			catch (ParseException e) {
				log.warn("Unable to parse user last restore date " + value.getValue(), e);
				return null;
			}
		} 
		
		return null;
	}
	
	/**
	 * @return LastRestoreReason
	 */
	public RestoreSessionEventReason getLastRestoreReason() {
		AttributeValue value = getValue(UserAttribute.LAST_RESTORE_REASON);
		
		if (value != null && value.getValue() != null) {
			try {
				return RestoreSessionEventReason.valueOf((String) value.getValue());				
			}
			catch (Exception e) {
				log.warn("Unable to convert event reason from " + value.getValue());
			}
		} 
		
		return null;
	}
	
	/**
	 * @return LastRestoreStatus
	 */
	public EventStatus getLastRestoreStatus() {
		AttributeValue value = getValue(UserAttribute.LAST_RESTORE_STATUS);
		
		if (value != null && value.getValue() != null) {
			try {
				return EventStatus.valueOf((String) value.getValue());				
			}
			catch (Exception e) {
				log.warn("Unable to convert event status from " + value.getValue());
			}
		} 
		
		return null;
	}
	
	/**
	 * @return LastSuccessfulBackup
	 */
	public Date getLastSuccessfulBackup() {
		AttributeValue value = getValue(UserAttribute.LAST_SUCCESSFUL_BACKUP);
		
		if (value != null) {
			try {
				// The stored value is not null-checked first. Any exception from decoding is
				// logged and yields null.
				return (Date) UserAttribute.LAST_SUCCESSFUL_BACKUP.decode((String) value.getValue());
			}
			catch (Exception e) {
				log.warn("Unable to convert last successful backup from " + value.getValue());
			}
		} 
		
		return null;
	}
	
	/**
	 * @return LastSuccessfulRestore
	 */
	public Date getLastSuccessfulRestore() {
		AttributeValue value = getValue(UserAttribute.LAST_SUCCESSFUL_RESTORE);
		
		if (value != null) {
			try {
				return (Date) UserAttribute.LAST_SUCCESSFUL_RESTORE.decode((String) value.getValue());
			}
			catch (Exception e) {
				log.warn("Unable to convert last successful restore from " + value.getValue());
			}
		} 
		
		return null;
	}
	
	/**
	 * @return Email
	 */	
	public String getEmail() {
		UserAttribute attr = UserAttribute.MAIL;
		AttributeValue value = getValue(attr);
		
		if (value != null) {
			return (String) value.getValue();
		}
		
		return null;		
	}
	
	public String getContactNumber() {
		UserAttribute attr = UserAttribute.CONTACT_NUMBER;
		AttributeValue value = getValue(attr);
		
		if (value != null) {
			return (String) value.getValue();
		}
		
		return null;
	}

	public Integer getLastEventId() {
		AttributeValue value = getValue(UserAttribute.LAST_EVENT_ID);
		
		if (value != null) {
			// A stored value that is null or not numeric makes parseInt throw
			// NumberFormatException, which reaches the caller.
			return Integer.parseInt((String) value.getValue());
		}
		
		return null;
	}
	
	/**
	 * Setter for encrypted private key
	 */
	public void setPrivateKey(byte[] key) {
		this.privateKey = key;
	}
	
	/**
	 * Getter for encryted private key
	 * @return - encrypted private key
	 */
	public byte[] getPrivateKey() {
		return this.privateKey;
	}
	
	/**
	 * Setter for encrypted user key
	 */
	public void setUserKey(byte[] key) {
		this.userKey = key;
	}
	
	/**
	 * Getter for user key
	 * @return - encrypted user key
	 */
	public byte[] getUserKey() {
		return this.userKey;
	}
	
	/**
	 * Setter for encrypted static key
	 */
	public void setStaticKey(byte[] key) {
		this.staticKey = key;
	}
	
	/**
	 * Getter for static key
	 * @return - encrypted static key
	 */
	public byte[] getStaticKey() {
		return this.staticKey;
	}
	
	public KeyRing getKeyRing() {
		// The key ring takes the encoding from getEncryptionKeyEncoding, so it inherits the
		// operating-system fallback when no encoding has been stored.
		return new KeyRing(getPrivateKey(), getUserKey(), getStaticKey(), getEncryptionKeyEncoding());
	}
	
	/**
	 * Getter for the current key version of the user
	 * @return the key version, or ORIGINAL if none is stored or it can't be parsed
	 */
	public EncryptionVersion getEncryptionKeyVersion() {
		UserAttribute attr = UserAttribute.ENCRYPTION_KEY_VERSION;
		AttributeValue value = getValue(attr);
		
		if (value != null) {
			final String stored = (String) value.getValue();
			
			if (stored != null) {
				try {
					// The stored value is decoded as a number and narrowed to int. A missing
					// value, a null value or an unparseable value falls through to ORIGINAL.
					final long version = ((Number) attr.decode(stored)).longValue();
					return EncryptionVersion.valueOf((int) version);
				} catch (ParseException e) {
					log.warn("Unable to parse encryption key version " + stored, e);
				}
			}
		}
		
		return EncryptionVersion.ORIGINAL;		
	}
	
	/**
	 * Setter for the encryption key version of the current key.
	 */
	public void setEncryptionKeyVersion(EncryptionVersion version) {
		addValue(UserAttribute.ENCRYPTION_KEY_VERSION, UserAttribute.ENCRYPTION_KEY_VERSION.format(version.getVersion()));		
	}
	
	/**
	 * Setter for encoding of encryption keys, stored once and not changed.
	 * @param encryptionKeyEncoding the encoding mechanism of clear text to be used for encryption
	 */
	public void setEncryptionKeyEncoding(String encryptionKeyEncoding) {
		// The encoding is written at most once. A null argument is ignored, and once any value is
		// stored, later calls leave it unchanged. This keeps the text encoding of the stored keys
		// from shifting after they were created.
		if (encryptionKeyEncoding != null && getValue(UserAttribute.ENCRYPTION_KEY_ENCODING) == null) {
			addValue(UserAttribute.ENCRYPTION_KEY_ENCODING, encryptionKeyEncoding);
		}
	}
	
	public String getEncryptionKeyEncoding() {
		AttributeValue value = getValue(UserAttribute.ENCRYPTION_KEY_ENCODING);
		
		if (value != null) {
			return (String) value.getValue();
		}
		else {
			// No encoding stored, so derive it from the installed OS.
			String os = getOperatingSystem();
			
			if (os != null && (os.startsWith("Linux") || os.startsWith("Mac"))) {
				return "utf-8";
			}
			
			return DEFAULT_ENCODING;
		}
	}

	/**
     * Initializes any attibuted for simple user authentication. 
     * 
     * @param userName The username to be assigned to the user
     * @param password The password of the user
     * @return Returns the user.
     */
    public User authentication(String userName, String password) {
    	// The method returns this so it can be chained with memberOf.
    	setUserName(userName);
    	setPassword(password);
    	return this;
    }
    
    /**
     * Initializes the user be part of the given group.
     * 
     * @param group The group to be associated with the user.
     * @return Returns the user.
     */
    public User memberOf(Group group) {
    	setGroup(group);
    	return this;
    }

	public UserAccountClearing getAccountClearing() {
		return accountClearing;
	}

	public void setAccountClearing(UserAccountClearing accountClearing) {
		this.accountClearing = accountClearing;
	}
	
	/**
	 * Determines the summary information
	 * @return user's account summary information
	 */
	public UserAccountInfo getAccountInfo() {
		// With no group, the account info carries group id -1 and a null group name.
		int groupId = -1;
		String groupName = null;
		
		if (getGroup() != null) {
			groupId = getGroup().getId();
			groupName = getGroup().getDisplayName();
		}
		
		UserAccountInfo userAccountInfo = new UserAccountInfo(
				groupId,
				groupName,
				getId(), 
				getDisplayName(), 
				getUserName(), 
				isActive(), 
				new UserQuotaInfo((long) calcQuotaSize(), (long) calcUsedQuota(), (long) calcAvailableQuota()),
				getAccountClearing());
		
		userAccountInfo.setLastSeenDate(getLastSeenDate());
		userAccountInfo.setPairedHostName(getComputerName());
		userAccountInfo.setPairingId(getPairingId());
		return userAccountInfo;
	}

	/**
	 * Determines if the user's account has been logically deleted
	 * @return whether the user's account has been logically deleted.
	 */
	public boolean isDeleted() {
		return deleted;
	}
	
	/**
	 * Logically deleted the user's account
	 * @param deleted The new value for <code>deleted</code>.
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * Getter for the agent version of the user
	 * @return version of the agent currently installed for the user
	 */
	public String getCurrentAgentVersion() {
		return currentAgentVersion;
	}

	/**
	 * Setter for the agent version of the user.
	 */
	public void setCurrentAgentVersion(String currentAgentVersion) {
		this.currentAgentVersion = currentAgentVersion;
	}
	
	/**
	 * Getter for the agent build id of the user
	 * @return build id of the agent currently installed for the user
	 */
	public String getCurrentAgentBuildId() {
		return currentAgentBuildId;
	}

	/**
	 * Setter for the agent build id of the user.
	 */
	public void setCurrentAgentBuildId(String currentAgentBuildId) {
		this.currentAgentBuildId = currentAgentBuildId;
	}
	
	/**
	 * Validates that the User has a user name and password, throws an ValidationException if not.
	 */
	public void validate() {
		
		boolean hasUserName = (getUserName() != null);
		boolean hasPassword = (getPassword() != null);
		
		// Only null is rejected, so an empty user name or password passes.
		if (!(hasUserName && hasPassword)) {
			throw new ValidationException("Please ensure that the User has UserName and Password ");
		}
	}

	/**
	 * Determines whether the user is an administrator or not. Note this does not 
	 * indicate whether the user has only the admin role.
	 * 
	 * @return administrator
	 */
	public boolean isAdministrator() {
		// This flag is stored separately and is not derived from roles. hasAdministratorRole
		// checks the "Administrator" role instead.
		return administrator;
	}

	public void setAdministrator(boolean administrator) {
		this.administrator = administrator;		
	}

	public void removeAllRoles() {
		// This clears the live set directly, so unlike removeRole and setRoles it records no
		// aggregate events.
		getRoles().clear();
	}
	
	/**
	 * Gets the original filesize of backups for this user
	 * @return the original filesize for this user
	 */
	public long getOriginalFileBackupSize() {
		return originalFileBackupSize;
	}
	
	/**
	 * Sets the original filesize for this user
	 */
	public void setOriginalFileBackupSize(long originalFileBackupSize) {
		this.originalFileBackupSize = originalFileBackupSize;
	}
	
	public String getOperatingSystem() {
		AttributeValue value = getValue(UserAttribute.OPERATING_SYSTEM);
		
		if (value != null) {
			return (String) value.getValue();
		}
		
		return null;		
	}

	public void setLastEventDate(Date eventDate) {
		addValue(UserAttribute.LAST_EVENT_DATE, UserAttribute.LAST_EVENT_DATE.format(eventDate));
	}

	public void setLastEventId(int eventId) {
		addValue(UserAttribute.LAST_EVENT_ID, String.valueOf(eventId));
	}

	public boolean isEncryptionEnabled() {
		return encryptionEnabled;
	}

	public void setEncryptionEnabled(boolean encryptionEnabled) {
		this.encryptionEnabled = encryptionEnabled;
	}

	public boolean isGeolocateEnabled() {
		return geolocateEnabled;
	}

	public void setGeolocateEnabled(boolean geolocateEnabled) {
		this.geolocateEnabled = geolocateEnabled;
	}

	public boolean isAutoRevokeEnabled() {
		return autoRevokeEnabled;
	}

	public void setAutoRevokeEnabled(boolean autoRevokeEnabled) {
		this.autoRevokeEnabled = autoRevokeEnabled;
	}

	public int getAutoRevokeDays() {
		return autoRevokeDays;
	}

	public void setAutoRevokeDays(int autoRevokeDays) {
		this.autoRevokeDays = autoRevokeDays;
	}

	public SecureWipeStatus getSecureWipeStatus() {
		return secureWipeStatus;
	}

	public void setSecureWipeStatus(SecureWipeStatus secureWipeStatus) {
		this.secureWipeStatus = secureWipeStatus;
	}

	public void acknowledgeSecureWipe(String pairingId) {
		updateState(pairingId, SecureWipeState.WIPE_ACKNOWLEDGED);
	}

	public void acknowledgeSecureRevoke(String pairingId) {
		updateState(pairingId, SecureWipeState.REVOKE_ACKNOWLEDGED);
	}

	public void completedSecureWipe(String pairingId) {
		updateState(pairingId, SecureWipeState.WIPE_COMPLETED);
	}

	public void completedSecureRevoke(String pairingId) {
		updateState(pairingId, SecureWipeState.REVOKE_COMPLETED);
	}
	
	private void updateState(String pairingId, SecureWipeState secureWipeState) {
		// The state and the updated time change only when the given pairing id equals the one on
		// the current status. Otherwise the call does nothing.
		if (getSecureWipeStatus().getPairingId().equals(pairingId)) {
			getSecureWipeStatus().setSecureWipeState(secureWipeState);
			getSecureWipeStatus().setUpdated(new Date());
		}
	}

	public String getLastEFSKeyHash() {
		AttributeValue value = getValue(UserAttribute.LAST_EFS_KEY_HASH);
		
		if (value != null) {
			return (String) value.getValue();
		}
		
		return null;		
	}
	
	public void setLastEFSKeyHash(String hash) {
		addValue(UserAttribute.LAST_EFS_KEY_HASH, hash);
	}	
	
	public boolean hasLastEFSKeyHash() {
		// A hash made only of whitespace counts as absent.
		return StringUtils.isNotBlank(getLastEFSKeyHash());
	}
	
	public String getTimeZone() {
		AttributeValue value = getValue(UserAttribute.TIME_ZONE);
		
		if (value != null) {
			return (String) value.getValue();
		}
		
		return null;
	}	
}
