package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ftstkmb.solat.R;

/**
 * Tells where the azan of every prayer is switched on and off at once.
 */
public class GuideDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setMessage(R.string.guide_all_settings)
                .setPositiveButton(R.string.ok, null).create();
    }
}
