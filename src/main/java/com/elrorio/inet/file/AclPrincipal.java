package com.elrorio.inet.file;

/**
 * The user or group an AclEntry grants its permissions to.
 */
public class AclPrincipal {
}
