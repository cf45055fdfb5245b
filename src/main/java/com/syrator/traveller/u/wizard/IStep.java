package com.syrator.traveller.u.wizard;

/**
 * One step of a wizard. Each returns whether the wizard may move: forward when leaving the step's
 * index, backward when returning to it.
 */
public interface IStep {
    boolean forward();

    boolean backward();
}
