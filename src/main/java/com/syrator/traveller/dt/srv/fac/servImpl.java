/*
 * Hands out Retrofit service proxies for the server API, one getter per service interface. Every
 * getter except the new-user path uses the cached instance from getRetrofit(false), and because
 * that client reads the token on every request, a token stored after the instance was built is
 * still sent.
 */
package com.syrator.traveller.dt.srv.fac;

import com.syrator.traveller.dt.srv.IfServ;
import com.syrator.traveller.dt.srv.IinvServ;
import com.syrator.traveller.dt.srv.IlocServ;
import com.syrator.traveller.dt.srv.ImServ;
import com.syrator.traveller.dt.srv.InServ;
import com.syrator.traveller.dt.srv.IsServ;
import com.syrator.traveller.dt.srv.ItServ;
import com.syrator.traveller.dt.srv.IuServ;
import com.syrator.traveller.dt.srv.fac.bs.bsFc;

public class servImpl extends bsFc {

    // a new user gets a client that sends no Authorization header
    public IuServ getUserService(boolean newUser) {
        // false reuses the shared cached instance; true builds a fresh uncached client on every
        // call.
        if (!newUser)
            return getRetrofit(false).create(IuServ.class);
        else
            return createAnonymousRetrofit().create(IuServ.class);
    }

    /**
     * Same result as getUserService(false).
     */
    public IuServ getUserService() {
        return getRetrofit(false).create(IuServ.class);
    }

    public IsServ getSettingsService() {
        return getRetrofit(false).create(IsServ.class);
    }

    public IfServ getFavoritesService() {
        return getRetrofit(false).create(IfServ.class);
    }

    public IlocServ getLocationService() {
        return getRetrofit(false).create(IlocServ.class);
    }

    public ImServ getMessageService() {
        return getRetrofit(false).create(ImServ.class);
    }

    public IinvServ getInvoiceService() {
        return getRetrofit(false).create(IinvServ.class);
    }

    public ItServ getTripService() {
        return getRetrofit(false).create(ItServ.class);
    }

    public InServ getNotificationService() {
        return getRetrofit(false).create(InServ.class);
    }
}
