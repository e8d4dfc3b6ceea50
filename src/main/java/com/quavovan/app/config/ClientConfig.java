package com.quavovan.app.config;

import com.quavovan.app.data.entity.ClientConfigEntity;

/**
 * The client config in use, as the server sends it in ClientConfigEntity.
 */
public class ClientConfig extends ClientConfigEntity {
}
