/*
 * Shows a grid of eight tappable cards and, on a tap, opens the MainPosition activity with the
 * card's zero-based index under the extra "key_position". onCreateView inflates the layout and
 * keeps it in rootView, and onViewCreated, which the framework runs afterwards, looks the cards up
 * in that view and wires their click listeners. All eight listeners share one Intent; each one
 * writes its own index into it just before launching, so the tapped card decides the value sent.
 */
package com.meldarix.anatomypronoads.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldarix.anatomypronoads.R;
import com.meldarix.anatomypronoads.activities.MainPosition;

public class PositionFragment extends Fragment {

    /**
     * Card containers bound in onViewCreated from the ids anato1 through anato8, so card N sends
     * index N minus 1.
     */
    private LinearLayout positionCard1, positionCard2, positionCard3, positionCard4, positionCard5, positionCard6,
            positionCard7, positionCard8;
    /**
     * Set in onCreateView and read in onViewCreated, which is why that lookup works only after
     * inflation has run.
     */
    private View rootView;

    /**
     * Inflates without attaching because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_position, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast and the later setOnClickListener calls require the layout to hold a
        // LinearLayout under each of these ids, otherwise the lookup yields null and wiring the
        // listener throws.
        positionCard1 = (LinearLayout) rootView.findViewById(R.id.anato1);
        positionCard2 = (LinearLayout) rootView.findViewById(R.id.anato2);
        positionCard3 = (LinearLayout) rootView.findViewById(R.id.anato3);
        positionCard4 = (LinearLayout) rootView.findViewById(R.id.anato4);
        positionCard5 = (LinearLayout) rootView.findViewById(R.id.anato5);
        positionCard6 = (LinearLayout) rootView.findViewById(R.id.anato6);
        positionCard7 = (LinearLayout) rootView.findViewById(R.id.anato7);
        positionCard8 = (LinearLayout) rootView.findViewById(R.id.anato8);

        // One Intent serves all listeners; since every listener overwrites the same extra key
        // before calling startActivity, no stale index from an earlier tap reaches the launched
        // activity.
        final Intent intent = new Intent(getActivity(), MainPosition.class);

        // Tapping the first card sends index 0, for example, and the eighth card sends 7, so the
        // receiving activity sees values 0 to 7.
        positionCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_position", 0);
                startActivity(intent);
                // Called right after startActivity so that the slide animations replace the
                // default transition for this launch; getActivity() is assumed non-null because a
                // click can only arrive while the fragment's view is attached.
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        positionCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_position", 1);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        positionCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_position", 2);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        positionCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_position", 3);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        positionCard5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_position", 4);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        positionCard6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_position", 5);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        positionCard7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_position", 6);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        positionCard8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("key_position", 7);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }

    /**
     * Declares that this fragment contributes no items to the host's options menu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }
}
