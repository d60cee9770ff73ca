package loco.shopper.thailand.new_feature.util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * A spinner the user cannot dismiss, kept under one tag per fragment manager. show and dismiss
 * tolerate a saved state, since they may run from onActivityResult or a network callback.
 */
public class ProgressLoadingDialog extends DialogFragment
{
    private static final String TAG = "ProgressLoadingDialog";

    public static void show(FragmentManager fragmentManager)
    {
        if (fragmentManager.findFragmentByTag(TAG) == null)
        {
            fragmentManager.beginTransaction().add(new ProgressLoadingDialog(), TAG).commitNowAllowingStateLoss();
        }
    }

    public static void dismiss(FragmentManager fragmentManager)
    {
        Fragment dialog = fragmentManager.findFragmentByTag(TAG);
        if (dialog instanceof DialogFragment)
        {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return new ProgressBar(getActivity());
    }
}
