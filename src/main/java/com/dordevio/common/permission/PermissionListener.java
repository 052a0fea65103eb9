/*
 * Callback pair reporting which requested permissions were granted and which were denied.
 */
package com.dordevio.common.permission;

public interface PermissionListener
{
	void permissionGranted(String[] grantedPermissions);

	void permissionDenied(String[] deniedPermissions);
}
