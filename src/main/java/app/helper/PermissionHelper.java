/*
 * Runs the location permission flow. requestPermissionWithRationale either shows
 * LocationRationaleDialog or asks the system directly, and the host's onRequestPermissionsResult
 * then calls isPermissionGranted to read the answer. Both dialog fragments keep a "finish" flag in
 * their arguments. When that flag is set and the dialog is dismissed without a follow-up request,
 * the host activity shows a toast and finishes.
 */
package app.helper;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import org.alvedex.acpr.R;

public abstract class PermissionHelper {

  /**
   * Requests a permission, giving an explanation, if needed.
   * @param activity Parent activity of request
   * @param requestCode Request code to utilize while waiting for permission to be granted
   * @param permission Permission identifier
   * @param finishOnDeny True if activity should finish if permission is denied
   */
  public static void requestPermissionWithRationale(
      final AppCompatActivity activity,
      final int requestCode,
      final String permission,
      boolean finishOnDeny
  ) {
    // The platform returns true after an earlier denial that was not marked "don't ask again", and
    // false on the first request or after a permanent denial. In the false case the system prompt
    // appears, or the request is refused at once.
    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
      //show rationale for request
      LocationRationaleDialog
          .newInstance(requestCode, finishOnDeny)
          .show(activity.getSupportFragmentManager(), "dialog");
    } else {
      //request permission
      ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
  }


  /**
   * True if a permission has been granted.
   */
  public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
    // The two arrays are parallel, so the result sits at the same index as the matching name. For
    // example, {FINE_LOCATION} with {GRANTED} gives true. Empty arrays, as on a cancelled request,
    // fall through to false.
    for (int i = 0; i < grantPermissions.length; i++) {
      if (permission.equals(grantPermissions[i])) {
        return grantResults[i] == PackageManager.PERMISSION_GRANTED;
      }
    }
    return false;
  }


  /**
   * Dialog explaining to the user why the location permission is required before it is requested.
   */
  public static class LocationRationaleDialog extends DialogFragment {

    /**
     * Set from the arguments in onCreateDialog and read in onDismiss, which runs on every way the
     * dialog closes.
     */
    private boolean shouldFinish = false;

    public static LocationRationaleDialog newInstance(int requestCode, boolean shouldFinish) {
      Bundle args = new Bundle();
      // The values are kept in the arguments Bundle, not in fields, so they survive when the
      // fragment is recreated.
      args.putInt("requestCode", requestCode);
      args.putBoolean("finish", shouldFinish);
      LocationRationaleDialog fragment = new LocationRationaleDialog();
      fragment.setArguments(args);
      return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      Bundle args = getArguments();
      // The arguments exist only when the fragment was built through newInstance. Constructing it
      // directly leaves getArguments null, and this line then throws.
      final int requestCode = args.getInt("requestCode");
      shouldFinish = args.getBoolean("finish");

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(R.string.permission_rationale_location);
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          // This always requests fine location with the stored request code, whatever permission
          // string the caller passed to requestPermissionWithRationale.
          ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
          // onDismiss runs after the button closes the dialog. Clearing the flag here stops the
          // activity from finishing while the system prompt is pending.
          shouldFinish = false;
        }
      });
      // Cancel has no listener, so the flag stays as given. Cancel, back and outside taps all
      // dismiss the dialog and finish the activity when finishing was requested.
      builder.setNegativeButton(android.R.string.cancel, null);
      return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      if (shouldFinish) {
        Toast.makeText(getActivity(), R.string.permission_required_toast,
            Toast.LENGTH_SHORT).show();
        getActivity().finish();
      }
    }
  }


  /**
   * Alerts the user if permission is denied.
   */
  public static class PermissionDeniedDialog extends DialogFragment {

    private boolean shouldFinish = false;

    public static PermissionDeniedDialog newInstance(boolean shouldFinish) {
      Bundle arguments = new Bundle();
      arguments.putBoolean("finish", shouldFinish);
      PermissionDeniedDialog dialog = new PermissionDeniedDialog();
      dialog.setArguments(arguments);
      return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // MapActivity creates this dialog with true, so closing it finishes the map.
      shouldFinish = getArguments().getBoolean("finish");
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(R.string.location_permission_denied);
      // The OK button does nothing beyond dismissing the dialog, so every close path reaches
      // onDismiss with the flag unchanged.
      builder.setPositiveButton(android.R.string.ok, null);
      return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      if (shouldFinish) {
        Toast.makeText(getActivity(), R.string.permission_required_toast,
            Toast.LENGTH_SHORT).show();
        getActivity().finish();
      }
    }
  }


}
