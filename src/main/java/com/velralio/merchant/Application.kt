/*
 * Declares an Android Application subclass that adds no behavior of its own.
 */
package com.velralio.merchant

class Application : android.app.Application() {

}
