/*
 * Unchecked exception for policy XML that cannot be imported, optionally wrapping the underlying
 * failure.
 */
package com.welvolin.continuity.core.policy;

public class InvalidImportPolicyXmlException extends RuntimeException {
    public InvalidImportPolicyXmlException(String msg, Exception e) {
        super(msg, e);
    }

    public InvalidImportPolicyXmlException(String msg) {
        super(msg);
    }
}
