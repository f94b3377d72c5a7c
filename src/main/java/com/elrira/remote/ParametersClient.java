package com.elrira.remote;

import com.elrira.model.Parameters;

/**
 * The server's parameters document (page size, image sizes, draw...). (ElriraApplication.parametersClient)
 */
public class ParametersClient extends BaseClient {

    public Parameters getParameters() {
        // Unlike find-based lookups, any failure here is thrown to the caller.
        return get("/parameters", Parameters.class);
    }

}
