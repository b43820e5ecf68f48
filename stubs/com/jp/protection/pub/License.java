/*
 * Stand-in for the interface com.jp.protection.pub.License of the commercial licensing library, which is not
 * served publicly. It declares only the members the project calls (domain/license/LicenseSummary); programs
 * using the library hand in the library's own License objects. Nothing here checks or grants a licence.
 */
package com.jp.protection.pub;

import java.util.Date;

public interface License
{
    String getProperty(String key, String defaultValue);

    Date getLicenseIssueDate();

    Date getLicenseExpireDate();

    int getLicenseType();

    int getLicenseState();

    String getLicenseNumber();
}
