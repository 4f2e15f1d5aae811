package app.headerfragment.helpers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ybvizual.rjfi.R;

import inc.trilokia.pubgfxtool.activities.HeaderFragment;

public class ReviewClickListener implements DialogInterface.OnClickListener {

    public final HeaderFragment fragment;

    public ReviewClickListener(HeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // If no app handles the URI, startActivity throws ActivityNotFoundException; it is
            // caught and printed, and the toast after it is skipped.
            fragment.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + fragment.requireActivity().getPackageName())
            ));
            Toast.makeText(fragment.requireActivity(), R.string.review, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
