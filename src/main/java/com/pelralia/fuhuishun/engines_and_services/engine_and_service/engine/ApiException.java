/*
 * A checked exception type, since it extends Throwable directly, with no members.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

public class ApiException extends Throwable {

}
