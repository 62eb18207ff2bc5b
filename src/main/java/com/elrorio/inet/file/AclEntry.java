/*
 * Holds one access control entry: a principal, its Permissions, its AccessOptions and a name, each
 * passed through Checks before being stored. The references are final, but the Permissions and
 * AccessOptions objects keep their setters, so a caller holding them can still change the entry.
 */
package com.elrorio.inet.file;

import com.elrorio.files.Checks;

public class AclEntry {
    protected final AclPrincipal principal;
    protected final Permissions permissions;
    protected final AccessOptions options;
    protected final String name;

    /**
     * Creates an AclEntry instance; all parameters must be non-null.
     */
    public AclEntry(AclPrincipal principal, Permissions permissions, AccessOptions options, String name) {
        Checks.checkNotNull(principal);
        Checks.checkNotNull(permissions);
        Checks.checkNotNull(options);
        Checks.checkNotNull((Object) name);

        this.principal = principal;
        this.permissions = permissions;
        this.options = options;
        this.name = name;
    }

    public AclPrincipal getPrincipal() {
        return principal;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public AccessOptions getOptions() {
        return options;
    }

    public String getName() {
        return name;
    }

    /**
     * Process-wide switch: LocalFile, RandomAccessHandleImpl and RandomAccessOutputStream branch
     * on it, and FilePermissions(String) flips it while Checks.enabled is set.
     */
    public static boolean flag = false;

}
