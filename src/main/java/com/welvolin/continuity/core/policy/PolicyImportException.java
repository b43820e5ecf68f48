/*
 * Unchecked exception that carries a list of policy clash descriptions. It passes no message to
 * its superclass, so getMessage returns null and callers read the clashes instead.
 */
package com.welvolin.continuity.core.policy;

import java.util.ArrayList;
import java.util.List;

public class PolicyImportException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private List<String> policyClashes = new ArrayList<String>();

    public PolicyImportException(List<String> policyClashes) {
        this.policyClashes = policyClashes;
    }

    public List<String> getPolicyClashes() {
        return policyClashes;
    }
}
