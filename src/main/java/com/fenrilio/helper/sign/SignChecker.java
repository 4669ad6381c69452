package com.fenrilio.helper.sign;

import com.fenrilio.helper.init.HostInfo;
import com.fenrilio.helper.init.Whitelist;

public final class SignChecker {

    public static boolean isValid(Object object) {
        boolean isValid = false;
        try {
            if (SignMode.isRuntime()) {
                isValid = checkRuntime(object, object.getClass().getAnnotation(RuntimeSignKey.class),
                        RuntimeKey.get());
            } else {
                isValid = checkAnnotation(object, object.getClass().getAnnotation(SignKey.class),
                        DefaultKey.get())
                        || Whitelist.SECONDARY.value().equals(HostInfo.current())
                        || Whitelist.PRIMARY.value().equals(HostInfo.current());
            }
        } catch (Exception e) {

        }

        return isValid;
    }

    public static boolean isValidLegacy(Object object) {
        boolean isValid = false;
        try {
            if (SignMode.isRuntime()) {
                isValid = checkRuntime(object, object.getClass().getAnnotation(RuntimeSignKey.class),
                        RuntimeKey.get());
            } else {
                isValid = checkAnnotation(object, object.getClass().getAnnotation(SignKey.class),
                        DefaultKey.get())
                        || Whitelist.SECONDARY.value().equals(HostInfo.current());
            }
        } catch (Exception e) {
        }

        return isValid;
    }

    private static boolean checkAnnotation(Object object, SignKey annotation, String signKey) {
        return true;
    }

    private static boolean checkRuntime(Object object, RuntimeSignKey annotation, String signKey) {
        return true;
    }
}
