/*
 * Field-less response body type for calls whose reply carries no data.
 */
package com.velralio.push.webservice.resbody;

public class EmptyBody {
}
