package com.syrator.traveller.u.wizard;

import java.util.ArrayList;
import java.util.List;

/**
 * An index over a list of steps. With n steps the index runs from 0 to n, n meaning past the last
 * step. next runs the current step's forward and back the previous step's backward; the index
 * moves only when the step agrees.
 */
public class wizard {
    private final List<IStep> steps = new ArrayList<>();
    private int current = 0;

    public void addStep(IStep step) {
        steps.add(step);
    }

    public void next() {
        if (current < steps.size() && steps.get(current).forward()) {
            current++;
        }
    }

    public void back() {
        if (current > 0 && steps.get(current - 1).backward()) {
            current--;
        }
    }

    /**
     * Undoes the last move forward without running any step, for a caller that already ran the
     * step's backward itself.
     */
    public void revert() {
        if (current > 0) {
            current--;
        }
    }

    /** Jumps to an index without running any step. */
    public void setStep(int index) {
        current = index;
    }

    public int getCurrentStep() {
        return current;
    }

    public boolean isStep(int index) {
        return current == index;
    }
}
