/*
 * Arranges backup-session outcome reasons into a tree: leaf categories list
 * BackupSessionEventReason constants directly, while FAILED and UNPROTECTED list other categories
 * and PROTECTED lists SUCCESSFUL. Each category carries an id from BackupSessionEventConstants
 * that parse maps back to a constant, and the children getters walk the tree recursively to return
 * every descendant category or every reason beneath a category.
 */
package com.welvolin.continuity.core.domain.event;

import static com.welvolin.continuity.core.domain.event.BackupSessionEventConstants.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public enum BackupSessionEventReasonCategory
{
    NO_BACKUPS_PERFORMED(NO_BACKUPS_PERFORMED_ID, 
    		BackupSessionEventReason.NO_BACKUPS_PERFORMED),
    ACCOUNT_RELATED(ACCOUNT_RELATED_ID, 
    		BackupSessionEventReason.INVALID_CREDENTIALS, 
    		BackupSessionEventReason.ACCOUNT_CLEARED, 
    		BackupSessionEventReason.ACCOUNT_DISABLED, 
    		BackupSessionEventReason.ACCOUNT_STORE_DOES_NOT_EXIST,
    		BackupSessionEventReason.ACCOUNT_UNPAIRED,
    		BackupSessionEventReason.ACCOUNT_STORE_INVALID,
    		BackupSessionEventReason.AGENT_PAIRED_TO_DIFFERENT_SERVER),
    BACKUP_RELATED(BACKUP_RELATED_ID,
    		BackupSessionEventReason.SOME_LOCKED, 
    		BackupSessionEventReason.ABORTED, 
    		BackupSessionEventReason.TRANSFER_CANCELLED, 
    		BackupSessionEventReason.SOME_FAILED),
    CONNECTION_RELATED(CONNECTION_RELATED_ID, 
    		BackupSessionEventReason.CONNECTION_LOST, 
    		BackupSessionEventReason.CLIENT_CONNECT_FAILED, 
    		BackupSessionEventReason.MAX_SERVER_SESSIONS_REACHED,
    		BackupSessionEventReason.SERVER_BLOCKED),
    LICENSE_RELATED(LICENSE_RELATED_ID, 
    		BackupSessionEventReason.LICENSE_EXPIRED, 
    		BackupSessionEventReason.USER_NOT_LICENSED, 
    		BackupSessionEventReason.NO_VALID_LICENSE),
    QUOTA_RELATED(QUOTA_RELATED_ID, 
    		BackupSessionEventReason.QUOTA_SPACE_INSUFFICIENT, 
    		BackupSessionEventReason.ACCOUNT_SIZE_INSUFFICIENT),
    OTHER(OTHER_ID, 
    		BackupSessionEventReason.SERVER_DISK_SPACE_INSUFFICIENT, 
    		BackupSessionEventReason.INCOMPATIBLE_VERSION, 
    		BackupSessionEventReason.ERROR),
    SUCCESSFUL(SUCCESSFUL_ID, 
    		BackupSessionEventReason.SUCCESSFUL, 
    		BackupSessionEventReason.NO_ITEMS),
    /**
     * Child categories are named directly, so each must be declared above the category that lists
     * it. FAILED and UNPROTECTED list the same seven categories and so yield the same 24 reasons;
     * the ERROR reason is reached through OTHER as well as through the ERROR category.
     */
    FAILED(FAILED_ID, 
    		NO_BACKUPS_PERFORMED, 
    		ACCOUNT_RELATED, 
    		BACKUP_RELATED, 
    		CONNECTION_RELATED, 
    		LICENSE_RELATED,
            QUOTA_RELATED, 
            OTHER),
    ERROR(ERROR_ID, 
    		BackupSessionEventReason.ERROR), 
    /**
     * PROTECTED lists no reasons itself; through SUCCESSFUL it yields SUCCESSFUL and NO_ITEMS.
     */
    PROTECTED(PROTECTED_ID, 
    		SUCCESSFUL), 
    UNPROTECTED(UNPROTECTED_ID, 
    		NO_BACKUPS_PERFORMED, 
    		ACCOUNT_RELATED, 
    		BACKUP_RELATED, 
    		CONNECTION_RELATED, 
    		LICENSE_RELATED,
            QUOTA_RELATED, 
            OTHER);

    private int id;

    /**
     * Direct children only. Every constant uses one kind of child, and each constructor path
     * passes null for the other array, so at most one of these lists is filled.
     */
    private List<BackupSessionEventReasonCategory> childrenCategoryList = new ArrayList<BackupSessionEventReasonCategory>();
    private List<BackupSessionEventReason> childrenEventReasonList = new ArrayList<BackupSessionEventReason>();

    /**
     * The argument types decide which of the two varargs constructors runs, and each forwards null
     * for the list it does not fill.
     */
    private BackupSessionEventReasonCategory(int id, 
    										 BackupSessionEventReason... childrenEventReasons)
    {
        this(id, null, childrenEventReasons);
    }

    private BackupSessionEventReasonCategory(int id, 
    		BackupSessionEventReasonCategory... childrenCategories)
    {
        this(id, childrenCategories, null);
    }

    private BackupSessionEventReasonCategory(int id, 
    		BackupSessionEventReasonCategory[] childrenCategories,
    		BackupSessionEventReason[] childrenEventReasons)
    {
        this.id = id;

        // Null and empty arrays are skipped, leaving the matching list empty.
        if (childrenCategories != null && childrenCategories.length != 0)
        {
            Collections.addAll(childrenCategoryList, childrenCategories);
        }
        if (childrenEventReasons != null && childrenEventReasons.length != 0)
        {
            Collections.addAll(childrenEventReasonList, childrenEventReasons);
        }
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        // Underscores become spaces, the text is lowercased, then the first letter is capitalized,
        // so NO_BACKUPS_PERFORMED gives "No backups performed".
        return StringUtils.capitalize(StringUtils.lowerCase(StringUtils.replace(name(), "_", " ")));
    }

    /**
     * Adds each child's descendants first, then the direct children, so deeper categories come
     * before their parents; a leaf gives an empty list. The result is a new read-only list, so
     * callers cannot change the tree through it.
     */
    public List<BackupSessionEventReasonCategory> getChildrenCategories()
    {
        final List<BackupSessionEventReasonCategory> categories = new ArrayList<BackupSessionEventReasonCategory>();
        for (final BackupSessionEventReasonCategory category : childrenCategoryList)
        {
            categories.addAll(category.getChildrenCategories());
        }
        categories.addAll(childrenCategoryList);
        return Collections.unmodifiableList(categories);
    }

    /**
     * Looks only at direct child categories: true for FAILED, UNPROTECTED and PROTECTED, false for
     * every leaf.
     */
    public boolean hasChildrenCategories()
    {
        return childrenCategoryList.size() > 0;
    }

    /**
     * Gathers the reasons of all descendant categories, then this category's own, into a new
     * read-only list.
     */
    public List<BackupSessionEventReason> getChildrenEventReasons()
    {
        final List<BackupSessionEventReason> reasons = new ArrayList<BackupSessionEventReason>();
        for (final BackupSessionEventReasonCategory category : childrenCategoryList)
        {
            reasons.addAll(category.getChildrenEventReasons());
        }
        reasons.addAll(childrenEventReasonList);
        return Collections.unmodifiableList(reasons);
    }

    /**
     * Checks only reasons listed directly, so FAILED returns false here even though
     * getChildrenEventReasons gives it 24 entries.
     */
    public boolean hasChildrenEventReasons()
    {
        return childrenEventReasonList.size() > 0;
    }

    /**
     * Linear scan by id; 0 to 6, 100, 200, 300, 1000 and 2000 each match one constant, and any
     * other value returns null.
     */
    public static BackupSessionEventReasonCategory parse(final int id)
    {
        for (final BackupSessionEventReasonCategory category : BackupSessionEventReasonCategory.values())
        {
            if (category.id == id)
            {
                return category;
            }
        }
        return null;
    }
}
