package gsdk.optional.share;

/**
 * Permissions go through PermissionMediator; the share SDK here needs none of its own.
 */
public class PermissionConfigDepend {
}
