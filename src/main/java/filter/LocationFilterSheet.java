package filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.cymelia.spielplatztreff.R;

/**
 * Bottom sheet offering the search ranges around the user's location, with the current one
 * marked. A tap on a range hands it to the activity and closes the sheet.
 */
public final class LocationFilterSheet extends BottomSheetDialogFragment {

    public interface OnRangeSelectedListener {
        void onRangeSelected(String range);
    }

    // Whole kilometres: the start screen stores the range as an Int and hands it back as a string,
    // which has to equal one of these to be marked.
    private static final String[] RANGES = {"1", "3", "5", "10", "20"};

    private final String selectedRange;

    public LocationFilterSheet(String selectedRange) {
        this.selectedRange = selectedRange;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.locationfilter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RadioGroup group = view.findViewById(R.id.rangeGroup);
        for (String range : RANGES) {
            RadioButton button = new RadioButton(getContext());
            button.setText(range + " km");
            // A unique id lets group.check pick out this button.
            button.setId(View.generateViewId());
            group.addView(button);
            // The button is added before it is checked, because the group marks only a child it
            // already holds. A null or unlisted range marks nothing.
            if (range.equals(selectedRange)) {
                group.check(button.getId());
            }
            button.setOnClickListener(v -> {
                ((OnRangeSelectedListener) requireActivity()).onRangeSelected(range);
                dismiss();
            });
        }
    }
}
