/*
 * Builds a flat, display-ready snapshot of a User's host attributes: computer name, operating
 * system, group, activation and last-seen times, display name, and the IP and wireless access
 * point lists parsed from comma-separated attribute values. The User constructor reads everything
 * once; after that the object is a plain bean whose setters, including those called reflectively
 * through BeanUtils, just replace fields.
 */
package com.welvolin.continuity.core.user;

import com.welvolin.continuity.common.geolocate.AccessPoint;
import com.welvolin.continuity.core.domain.AttributeValue;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.attribute.UserAttribute;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;

/**
 * Contains the locally stored host attributes for a user
 */
public class UserHostProperties implements Serializable
{
    /* ======================== INSTANCE VARIABLES ========================== */
    private String username;

    private String operatingSystem;

    private String lastSeen;

    private String computerName;

    /**
     * Filled with IPv4 entries first, then IPv6, each in attribute order; the constructor appends
     * through the getter to this same list.
     */
    private List<String> ipAddresses = new ArrayList<String>();
    
    /**
     * One entry per well-formed MAC&strength pair from the wireless LAN attribute.
     */
    private List<AccessPoint> accessPoints = new ArrayList<AccessPoint>();

    private String groupName;

    private String activationDate;


    /* ======================== CONSTRUCTORS/INITIALIZERS =================== */
    /**
     * Default constructor
     */
    public UserHostProperties()
    {
    }

    /**
     * Create a new instance, pre-populated with a user object.
     * @param user The user to populate with
     */
    public UserHostProperties(User user)
    {
        this();
        try
        {
            // A missing attribute or null value gives the string "Unknown" rather than null; the
            // property name must match a bean setter for BeanUtils to find it.
            setUserHostProperty(user, UserAttribute.COMPUTER_NAME.getId(), "computerName");
            setUserHostProperty(user, UserAttribute.OPERATING_SYSTEM.getId(), "operatingSystem");

            // A user without a group throws here, and the catch at the end wraps that as a
            // RuntimeException.
            setGroupName(user.getGroup().getDisplayName());

            Date lastActivatedDate = user.getLastActivatedDate();
            // Without an activation date the field stays null.
            if(lastActivatedDate != null)
            {
                setActivationDate(DateFormatUtils.format(lastActivatedDate, "yyyy-MM-dd HH:mm"));
            }

            
            // the last seen time is stored as a formatted date time string
            // and has to be parsed before reformatting it
            AttributeValue attr = user.getValue(UserAttribute.LAST_SEEN_TIME);
            if(attr != null)
            {
                if(attr.getValue() != null)
                {
                    String strValue = attr.getValue().toString();
                    try
                    {
                        // A stored value in yyyy-MM-dd HH:mm:ss form is reformatted without
                        // seconds; any other form fails to parse and lastSeen stays null.
                        Date lastSeenDate = DateUtils.parseDate(strValue, new String[] {"yyyy-MM-dd HH:mm:ss"});
                        setLastSeen(DateFormatUtils.format(lastSeenDate, "yyyy-MM-dd HH:mm"));
                    }
                    catch (ParseException e)
                    {
                        //Ignore the exception
                    }
                }
            }

            // use the display name if it is specified
            if(user.getDisplayName() != null && user.getDisplayName().trim().length() > 0)
            {
                setUsername(user.getDisplayName());
            }
            else
            {
                // A blank or whitespace-only display name falls back to the login name.
                setUsername(user.getUserName());
            }

            AttributeValue ipV4Attr = user.getValue(UserAttribute.IP_V4_ADDRESSES.getId());
            if(ipV4Attr != null && ipV4Attr.getValue() != null)
            {
                // StringTokenizer skips empty tokens, so "a,,b" gives two addresses; tokens are
                // not trimmed, so spaces after commas are kept.
                StringTokenizer tok = new StringTokenizer(ipV4Attr.getValue().toString(), ",");
                while (tok.hasMoreTokens())
                {
                    getIpAddresses().add(tok.nextToken());
                }
            }

            AttributeValue ipV6Attr = user.getValue(UserAttribute.IP_V6_ADDRESSES.getId());
            if(ipV6Attr != null && ipV6Attr.getValue() != null)
            {
                StringTokenizer tok = new StringTokenizer(ipV6Attr.getValue().toString(), ",");
                while (tok.hasMoreTokens())
                {
                    getIpAddresses().add(tok.nextToken());
                }
            }
            
            // MAC Addresses are in the format:
            // MACADDRESS&signalStrength,OTHERMACADDRESS&signalStrength,...
            // e.g: 00:00:5e:00:53:01&52,00:00:5e:00:53:02&65
            AttributeValue macAddressesAttr = user.getValue(UserAttribute.WIRELESS_LAN_MAC_ADDRESSES.getId());
            if(macAddressesAttr != null && macAddressesAttr.getValue() != null)
            {
                StringTokenizer tok = new StringTokenizer(macAddressesAttr.getValue().toString(), ",");
                while (tok.hasMoreTokens())
                {
                	String macAddressPair = tok.nextToken();
                    if (StringUtils.isNotBlank(macAddressPair)) {
                    	// "x&52" splits into ["x","52"], while "x&" splits into just ["x"] because
                    	// split drops trailing empty strings, so that token is skipped as well.
                    	String[] macAddressPairTokens = macAddressPair.split("&");
                    	// tokens not in the expected pair format are ignored
                    	if (macAddressPairTokens.length == 2) {
                    		String macAddress = macAddressPairTokens[0];
                    		int signalStrength = 0;
                    		try {
                    			// A non-numeric strength such as "x&abc" still adds the access
                    			// point, with strength 0.
                    			signalStrength = Integer.parseInt(macAddressPairTokens[1]);
                    		} catch(NumberFormatException e) {
                    			// invalid signal strength: default to 0
                    		}
                    		getAccessPoints().add(new AccessPoint(macAddress, signalStrength));
                    	}
                    }
                }
            }

        }
        catch (Throwable t)
        {
            // Any failure, including the reflective BeanUtils calls and null-pointer errors, is
            // rethrown unchecked, so no partly populated instance escapes the constructor.
            throw new RuntimeException("Unable to populate user properties", t);
        }
    }


    /* ======================== PUBLIC METHODS ============================== */
    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getOperatingSystem()
    {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem)
    {
        this.operatingSystem = operatingSystem;
    }

    public String getComputerName()
    {
        return computerName;
    }

    public void setComputerName(String computerName)
    {
        this.computerName = computerName;
    }

    /**
     * Returns the live list, so additions by callers change this object.
     */
    public List<String> getIpAddresses()
    {
        return ipAddresses;
    }

    public void setIpAddresses(List<String> ipAddresses)
    {
        this.ipAddresses = ipAddresses;
    }

    public String getLastSeen()
    {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen)
    {
        this.lastSeen = lastSeen;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public String getActivationDate()
    {
        return activationDate;
    }

    public void setActivationDate(String activationDate)
    {
        this.activationDate = activationDate;
    }

    public List<AccessPoint> getAccessPoints()
    {
        return accessPoints;
    }

    public void setAccessPoints(List<AccessPoint> accessPoints)
    {
        this.accessPoints = accessPoints;
    }

    /* ======================== PRIVATE METHODS ============================= */
    private void setUserHostProperty(User user, int id, String propName) throws InvocationTargetException, IllegalAccessException
    {
        // Called by the constructor for the computer name and operating system properties.
        AttributeValue attr = user.getValue(id);
        String value = "Unknown";
        if(attr != null && attr.getValue() != null)
        {
        	value = attr.getValue().toString();
        } 
        // Sets the named property by reflection through the class's public setter, so propName
        // must stay in step with the setter names above.
        BeanUtils.setProperty(this, propName, value);
    }
}
