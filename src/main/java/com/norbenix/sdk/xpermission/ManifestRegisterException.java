/*
 * Unchecked exception whose message says that no permissions, or one named permission, are not
 * registered in the manifest.
 */
package com.norbenix.sdk.xpermission;

final class ManifestRegisterException extends RuntimeException
{
    ManifestRegisterException()
    {
        super("No permissions are registered in the manifest file");
    }

    ManifestRegisterException(String permission)
    {
        super(permission + ": Permissions are not registered in the manifest file");
    }
}
