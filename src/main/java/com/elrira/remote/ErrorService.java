package com.elrira.remote;

import com.elrira.model.ElriraError;

import org.springframework.http.HttpMethod;

/**
 * Crash reports. (ElriraApplication.errorService)
 */
public class ErrorService extends BaseClient {

    /** Sends a crash report. */
    public void sendError(ElriraError error) {
        // A failed report is logged, not thrown, so reporting an error never raises another one.
        call(HttpMethod.POST, "/errors", error);
    }

}
