/*
 * Declares callbacks for showing an instant-message or SMS dialog for a Context and for dismissing
 * the contacts dialog.
 */
package com.peltemex.driver.acitivities.interfaces;

import android.content.Context;

public interface OrdeDetailsContactsView
{
    
    void showImMessageDialog(Context context);
    
    void showSmsDialog(Context context);
    
    void contactsDialogDiss();
    
}
