package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.domain.policy.Policy;
import com.welvolin.continuity.core.domain.policy.PolicyDocument;
import com.welvolin.continuity.core.domain.policy.PolicyDocumentRevision;
import com.welvolin.continuity.core.domain.policy.PolicyGroupKey;
import com.welvolin.continuity.core.domain.policy.PolicyKey;
import com.welvolin.continuity.core.domain.policy.PolicyRevisionKey;
import com.welvolin.continuity.core.domain.policy.PolicySchema;
import com.welvolin.continuity.core.domain.policy.PolicySchemaKey;
import com.welvolin.continuity.core.domain.policy.PolicyUserKey;
import com.welvolin.continuity.core.exceptions.stdexceptions.PolicyStoreException;

import java.util.Collection;
import java.util.List;

/** Mechanism to retrieve and save policies from persistent storage.
 **/
public interface PolicyDao {



    /**
     * This operation stores a new policy into the data store.
     *
     * @param policy
     * @throws PolicyStoreException
     */
    public PolicyKey storePolicy(Policy policy, int userId) throws PolicyStoreException;


    /**
     * This operation assigns a new name to an existing policy.
     *
     * @param policyKey
     * @throws PolicyStoreException
     */
    public void storePolicyName(PolicyKey policyKey) throws PolicyStoreException;





    /**
     * This operation stores a new policy schema into the data store.
     *
     * @param policySchema
     * @throws PolicyStoreException
     */
    public PolicySchemaKey storePolicySchema(PolicySchema policySchema) throws PolicyStoreException;

    /**
     * The target user comes first and the source policy second. Both are int, so swapped arguments
     * still compile. The group and user association methods also differ in order: associate calls
     * take the group or user ID first, while remove calls take the policy ID first.
     */
    public PolicyKey copyPolicy(int toUserId, int fromPolicyId, String policyName) throws PolicyStoreException;

    /**
     * This operation stores a new relationship between a policy and a group into the data store.
     *
     * @param policyId
     * @param groupId
     * @throws PolicyStoreException
     */
    public PolicyKey associatePolicyToGroup(int groupId, int policyId) throws PolicyStoreException;



    /**
     * 
     * @param policyId id of the policy to remove
     * @param groupId ID of the group that a policy is to be removed from
     * @throws PolicyStoreException
     */
    public void removePolicyFromGroup(int policyId, int groupId) throws PolicyStoreException;
    


    /**
     * This operation stores a new relationship between a policy and a user into the data store.
     *
     * @param policyId
     * @param userId
     * @throws PolicyStoreException
     */
    public PolicyKey associatePolicyToUser(int userId, int policyId) throws PolicyStoreException;
    

    /** Removes a relationship between a policy and a user from the data store.
     * 
     * @param policyId - policy to modify
     * @param userId - user who is to be separated from the policy
     * @throws PolicyStoreException
     */
    public void removePolicyFromUser(int policyId, int userId) throws PolicyStoreException;



    /**
     * This operation stores a list of relationships between a policy and a list of groups into the data store.
     *
     * @param policyId
     * @param groupIds
     * @throws PolicyStoreException
     */
    public PolicyKey associatePolicyToGroups(int policyId, int[] groupIds) throws PolicyStoreException;



    /**
     * This operation stores a list of relationships between a policy and a list of users into the data store.
     *
     * @param policyId
     * @param userIds
     * @throws PolicyStoreException
     */
    public PolicyKey associatePolicyToUsers(int policyId, int[] userIds) throws PolicyStoreException;



    /**
     * This operation retrieves an existing policy schema by version from the data store.
     *
     * @param policySchemaVersion the schema version as returned from the policy class 'getPolicySchemaVersion' method
     * @return PoliySchema
     * @throws PolicyStoreException
     */
    public PolicySchema findPolicySchemaByVersion(String policySchemaVersion) throws PolicyStoreException;


    /** Retrieves all policies in the repository that have not been deleted.
     * 
     * @return A collection of policy identifiers
     * @throws PolicyStoreException
     */
    public Collection<PolicyKey> findPolicies() throws PolicyStoreException;



    /**
     * This operation retrieves a list of existing policy/groups relationships for a given policy identifier from the data store.
     *
     * @param policyId
     * @return List a list of PolicyKey objects [policyId, groupId]
     * @throws PolicyStoreException
     */
    public Collection<PolicyGroupKey> findGroupsByPolicy(int policyId) throws PolicyStoreException;



    /**
     * This operation retrieves a list of existing policy/users relationships for a given policy identifier from the data store.
     *
     * @param policyId
     * @return List a list of PolicyKey objects [policyId, userId]
     * @throws PolicyStoreException
     */
    public Collection<PolicyUserKey> findUsersByPolicy(int policyId) throws PolicyStoreException;







    /**
     * This operation retrieves a policy data from the data store by policy identifier.
     *
     * @param userId user whose rules you want to retrieve
     * @param policyId
     * @return Policy
     * @throws PolicyStoreException
     */
    public PolicyDocument findPolicyDocument(int userId, int policyId) throws PolicyStoreException;

    /**
     * This operation retrieves the policy id of a policy by group identifier from the data store.
     *
     * @param groupId
     * @return PolicyKey
     * @throws PolicyStoreException
     */
    public PolicyKey findPolicyByGroup(int groupId) throws PolicyStoreException;



    /**
     * This operation retrieves the policy id of a policy by user identifier from the data store.
     *
     * @param userId
     * @return PolicyKey
     * @throws PolicyStoreException
     */
    public PolicyKey findPolicyByUser(int userId) throws PolicyStoreException;

    /**
     * Returns bare user IDs rather than PolicyUserKey pairs, so the linked policy is not part of
     * the result.
     */
    public List<Integer> findUsersAttachedDirectlyToAPolicy() throws PolicyStoreException;



    /**
     * This operation retrieves a policy data from the data store by policy name.
     *
     * @param policyName
     * @return Policy
     * @throws PolicyStoreException
     */
    public Policy findPolicyByName(String policyName) throws PolicyStoreException;

    /**
     * This operation deletes the policy from the datastore, along with all associations with groups.
     *
     * @param policyId
     * @throws PolicyStoreException
     */
    public void deletePolicy(int policyId) throws PolicyStoreException;

    /**
     * The default policy document is looked up per user, while getDefaultPolicy takes no user and
     * returns only a key.
     */
    public PolicyDocument getDefaultPolicyDocument(int userId) throws PolicyStoreException;
    public PolicyKey getDefaultPolicy() throws PolicyStoreException;

    /**
     * Returns the revision number as a plain int, unlike findLatestPolicyRevision, which returns a
     * PolicyRevisionKey.
     */
    public int storeNextRevisionNumber(int userId, int policyId) throws PolicyStoreException;

    /**
     * Takes the policy, group and user IDs in that order. All three are int, so passing them in
     * the wrong order compiles without warning.
     */
    public PolicyRevisionKey findLatestPolicyRevision(int policyId, int groupId, int userId) throws PolicyStoreException;

    /**
     * Interface methods without a modifier are still public, the same as those declared public
     * above.
     */
    PolicyDocument findLatestPolicyDocumentForPolicy(int policyId) throws PolicyStoreException;

    /**
     * Takes an Integer, so null compiles as an argument. It declares no PolicyStoreException, so
     * failures can only surface as unchecked exceptions.
     */
    Policy getPolicy(Integer policyId);

    /**
     * Returns nothing, so a failed check can only be reported by throwing PolicyStoreException.
     */
    void validatePoliciesUniqueByName() throws PolicyStoreException;

    /**
     * Reports through its boolean result and declares no checked exception. The final modifier on
     * an interface parameter does not bind implementations.
     */
    boolean validatePolicyUniqueByName( final String policyName );

    /**
     * Looks up the revision record for an already loaded document rather than by IDs.
     */
    PolicyDocumentRevision findPolicyDocumentRevision( final PolicyDocument policyDocument ) throws PolicyStoreException;
}
