/*
 * Stand-in for EasyPermissions 0.x's @AfterPermissionGranted: EasyPermissions.onRequestPermissionsResult
 * calls the receiver's method so marked once every permission asked for with that request code
 * is granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
