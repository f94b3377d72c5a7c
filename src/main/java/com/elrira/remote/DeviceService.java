package com.elrira.remote;

import com.elrira.model.Device;

import org.springframework.http.HttpMethod;

/**
 * Registers the device's push id, signed in or not. (ElriraApplication.deviceService)
 */
public class DeviceService extends BaseClient {

    public void registerDevice(Device device) {
        // A failure is only logged, so the caller never learns whether registration worked.
        call(HttpMethod.POST, "/devices", device);
    }

}
