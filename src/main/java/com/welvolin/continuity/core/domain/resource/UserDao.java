package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.DLPSettings;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.store.StoredFileTotal;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The inherited Dao and NamedObjectDao operations such as retrieveById and retrieveByName return
 * NamedObject, not User. Only the methods declared here return User directly.
 */
public interface UserDao extends NamedAttributableObjectDao {

    /**
     * Each count is a separate call returning long. Totals above the int range therefore need no
     * narrowing.
     */
    long countUsers() throws DaoException;

    /**
     * Counts the users whose account status is active, the flag that updateAccountStatus sets.
     */
    long countActiveUsers() throws DaoException;

    /**
     * Counts the users whose account status is not active.
     */
    long countDeactivatedUsers() throws DaoException;

    /** Find user by username.
     *
     *  @param userName Username of user to retrieve.
     *  @return User or null is username not found.
     *  @throws DaoException Thrown if a persistence error occurs. */
    User retrieveByUserName(String userName) throws DaoException;

    /** Find user by distinguished name (Active Directory field).
     *
     *  @param distinguishedName Distinguished name of user to retrieve.
     *  @return User or null is distinguished name not found.
     *  @throws DaoException Thrown if a persistence error occurs. */
    User retrieveByDistinguishedName(String distinguishedName) throws DaoException;

    /** Retrieve the roles the user with userName has been assigned.
     *
     *  @param userName Username of user to retrieve roles for.
     *  @return Collection of roles assigned to the user. Will not be null but may be empty.
     *  @throws DaoException Thrown if a persistence error occurs. */
    Collection retrieveUserRoles(String userName) throws DaoException;

    /**  Retrieve all administrative Users.
     *
     *  @return List of Users that are administrators. May be empty but will not be null.
     *  @throws DaoException Thrown if a persistence error occurs. */
    List<User> retrieveAdministrators() throws DaoException;

    /**  Retrieve all security officer Users.
     *
     *  @return List of Users that are security officers. May be empty but will not be null.
     *  @throws DaoException Thrown if a persistence error occurs. */
    List<User> retrieveSecurityOfficers() throws DaoException;

    /**  Retrieve all reporter Users.
     *
     *  @return List of Users that are reporters. May be empty but will not be null.
     *  @throws DaoException Thrown if a persistence error occurs. */
    List<User> retrieveReporters() throws DaoException;

    /**  Retrieve all manager Users.
     *
     *  @return List of Users that are managers. May be empty but will not be null.
     *  @throws DaoException Thrown if a persistence error occurs. */
    List<User> retrieveManagers() throws DaoException;

    /**  Retrieve all non-administrative Users.
     *
     *  @return List of Users that are non-administrative. May be empty but will not be null.
     *  @throws DaoException Thrown if a persistence error occurs. */
    List<User> retrieveUsers() throws DaoException;

    /** Retrieve Users with role.
     *
     *  @param role Role to search for.
     *  @return List of Users that have role. May be empty but will not be null.
     *  @throws DaoException Thrown if a persistence error occurs. */
    List<User> retrieveByRole(Role role) throws DaoException;

    /** Adjust the amount of space used by User's files.
     *
     *  @param userId User whose space used to update.
     *  @param accountUsed  Amount of space the User has used.
     *  @return  How many rows in the datastore where updated. Should be 1 if the userId is correct, 0 otherwise.
     *  @throws DaoException Thrown if a persistence error occurs. */
    int updateAccountUsed(int userId, StoredFileTotal accountUsed) throws DaoException;

    /** Update the User's account with active flag.
     *
     *  @param userId User whose account to update.
     *  @param isActive  New value for account active.
     *  @return  How many rows in the datastore where updated. Should be 1 if the userId is correct, 0 otherwise.
     *  @throws DaoException Thrown if a persistence error occurs. */
    int updateAccountStatus(int userId, boolean isActive) throws DaoException;

    /** Retrieve User's account maximum size.
     *  @param userId User whose account size to retrieve.
     *  @return  User's account maximum size.
     *  @throws DaoException Thrown if a persistence error occurs. */
    long getAccountSize(int userId) throws DaoException;

    /** Retrieve User's account amount used.
     *  @param userId User whose account used to retrieve.
     *  @return  User's account amount used.
     *  @throws DaoException Thrown if a persistence error occurs. */
    long getAccountUsed(int userId) throws DaoException;

    /** Determine if the user with userId exists.
     *  @param userId User to check for existance.
     *  @return True is the User exists, false otherwise.
     *  @throws DaoException Thrown if a persistence error occurs. */
    boolean exists(int userId) throws DaoException;

    /** Retrieve User's account status.
     *  @param userId User whose account status to retrieve.
     *  @return  User's account status.
     *  @throws DaoException Thrown if a persistence error occurs. */
    boolean getAccountStatus(int userId) throws DaoException;

    /** Mark a user account as needing to be cleared.
     *
     *  @param userId  User's account to clear.
     *  @return Number of accounts updated. Should be 1 if the userId is correct, 0 otherwise.
     *  @throws DaoException Thrown if a persistence error occurs. */
    int requestUserAccountClearing(int userId) throws DaoException;

    /** Mark a user account as cleared.
     *
     *  @param userId  User's account that was cleared.
     *  @return Number of accounts updated. Should be 1 if the userId is correct, 0 otherwise.
     *  @throws DaoException Thrown if a persistence error occurs. */
    int markUserAccountCleared(int userId) throws DaoException;

    /** Mark the user account clearing flag as false.
     *
     *  @param userId User's account flag to mark as false.
     *  @return Number of accounts updated. Should be 1 if the userId is correct, 0 otherwise.
     *  @throws DaoException Thrown if a persistence error occurs. */
    int resetUserAccountClearing(int userId) throws DaoException;

    /** Retrieve all account information for User with userId.
     *
     *  @param userId User's account to resturn.
     *  @return Account information for User or null is User wasn't found.
     *  @throws DaoException Thrown if a persistence error occurs. */
    UserAccountInfo retrieveUserAccountInfo(int userId) throws DaoException;

    /** Retrieve all account information for User with userName.
     *
     *  @param userName User's account to resturn.
     *  @return Account information for User or null is User wasn't found.
     *  @throws DaoException Thrown if a persistence error occurs. */
	UserAccountInfo retrieveUserAccountInfo(String userName) throws DaoException;

    /** Count Users per agent version.
     *
     *  @return Number of Users keyed by agent version. */
    Map<String, Integer> retrieveAgentVersionPerUserCountSummary();

    /**
     * Declares no DaoException, unlike most methods here. It takes a List of Integer, where
     * retrieveUsers and updateDLPSettings take Integer arrays.
     */
    long countTotalUserBytesProtected(List<Integer> userIds);

    /**
     * Overloads the no-argument retrieveUsers, which by its own doc returns only
     * non-administrative users. This overload selects by ID instead. Elements of an Integer array
     * can be null, unlike an int array.
     */
    List<User> retrieveUsers(Integer[] userIds) throws DaoException;

    /**
     * Applies one settings object to every listed user. It returns no row count, unlike
     * updateAccountStatus, and declares no checked exception. The final on the parameter does not
     * bind implementations.
     */
    void updateDLPSettings(Integer[] userIds, final DLPSettings dlpSettings);

}
