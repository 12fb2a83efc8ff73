/*
 * Stops the Flutter engine's platform channel from handing clipboard contents to Dart.
 * hookClipBoard reads the channel's private platformMessageHandler field through reflection and
 * replaces it with a dynamic proxy that wraps the handler present at that moment. The proxy
 * answers getClipboardData with "" and forwards every other call to the wrapped handler, so the
 * hook must run after the engine exists and its handler is set.
 */
package com.velralio.merchant.utils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HookFlutterClipBordUtil {
    public static void hookClipBoard(FlutterEngine flutterEngine) {
        try {
            // The proxy implements only the PlatformMessageHandler interface, so the replaced
            // field must keep that type.
            Class<?> messageHandlerClass = Class.forName(PlatformChannel.PlatformMessageHandler.class.getName());
            Field messageHandlerField = PlatformChannel.class.getDeclaredField("platformMessageHandler");
            if (messageHandlerField == null) {
                return;
            }
            messageHandlerField.setAccessible(true);
            PlatformChannel platformChannel = flutterEngine.getPlatformChannel();
            Object innerObj = messageHandlerField.get(platformChannel);
            messageHandlerField.set(platformChannel, Proxy.newProxyInstance(messageHandlerClass.getClassLoader(), new Class[]{messageHandlerClass}, new IClipboardInvocationHandler(innerObj)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static class IClipboardInvocationHandler implements InvocationHandler {

        private Object real;

        public IClipboardInvocationHandler(Object real) {
            this.real = real;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if ("getClipboardData".equals(method.getName())) {
                // The clipboard read is answered with an empty string instead of reaching the real
                // handler.
                return "";
            } else {
                return method.invoke(real, args);
            }
        }
    }
}
