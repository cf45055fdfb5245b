/*
 * Runs an action and swallows any Exception; Errors still reach the caller.
 */
package com.syrator.traveller.tBox.igEx;

public class igExCntrlImpl {

    public static void runQuietly(IigExAction action){
        try {
            action.run();
        }catch (Exception ex){}
    }

}
