/*
 * Base class whose token and appKey fields subclasses such as AreaService pass to API calls.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.query;

import com.pelralia.fuhuishun.Myapplication;

public class ServiceParams {

    protected String token = "YOUR_API_TOKEN";
    protected String appKey = Myapplication.token;

}
