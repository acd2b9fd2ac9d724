package com.teldebex.prt.listeners;

/**
 * Listener to build callback classes for onStep.
 */
public interface StepListener {
  /**
   * Called for each step, with no data attached.
   */
  public void onStep();  
}
