/*
 * Builds a one-line crash digest from a Throwable: the exception's simple name without a trailing
 * "Exception", a '|', then a compact description of one stack frame. findErrorElement walks the
 * cause chain and takes the first frame that isInterestingElement accepts, falling back to a top
 * frame. describeElement then renders that frame, using applyNickname for the class part and
 * stripJavaSuffix for the file name. Nicknames added through mapPkgToNickname sit in an
 * insertion-ordered map and must be registered before extraction to take effect. Subclasses change
 * which frame is chosen by overriding isInterestingElement.
 */
package com.baidu.tuan.core.util.crashdigest;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 基础错误摘要信息提取器的实现
 */
public class BasicCrashDigestExtractor implements ExceptionDigestExtractor {

    /**
     * Package prefixes are scanned in insertion order by applyNickname and the first matching
     * prefix wins, so a more specific prefix must be registered before a broader one that also
     * matches.
     */
    protected Map<String, String> pkgNicknames;

    public BasicCrashDigestExtractor() {
        pkgNicknames = new LinkedHashMap<String, String>(); // pkg -> nickname
    }

    @Override
    public String extractDigest(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        String errorName = getExceptionName(throwable);
        StackTraceElement elementOnError = findErrorElement(throwable);
        return (elementOnError != null) && !TextUtils.isEmpty(errorName) ?
                new StringBuilder(errorName).append('|').append(describeElement(elementOnError)).toString()
                : "";
    }

    /**
     * 尝试以线性时间定位导致错误发生的栈帧
     *
     * @return where the error happened
     */
    protected StackTraceElement findErrorElement(Throwable throwable) {
        StackTraceElement elementOnError = null;
        boolean isFound = false;
        // 最多沿cause链追溯32层
        for (int i = 0; throwable != null && i <= 32; i++) {
            StackTraceElement[] elements = throwable.getStackTrace();
            if (elements != null && elements.length >= 1) {
                // Each throwable's top frame is recorded first, so if nothing qualifies the result
                // is the top frame of the last throwable examined that had a non-empty trace. With
                // the base isInterestingElement, the first throwable's top frame is taken. The
                // depth bound also ends the walk if causes loop back on themselves.
                for (int count = 0; count < elements.length; count++) {
                    if (count == 0) {
                        elementOnError = elements[0];
                    }
                    if (isInterestingElement(elements[count])) {
                        elementOnError = elements[count];
                        isFound = true;
                        break;
                    }
                }
            }
            // Leaves the outer loop as well, so deeper causes are not inspected once a frame is
            // chosen.
            if (isFound) {
                break;
            }
            throwable = throwable.getCause();
        }
        return elementOnError;
    }

    /**
     * Called on frames from the top of each trace downward; the first frame that returns true ends
     * the whole search.
     */
    protected boolean isInterestingElement(StackTraceElement elementOnError) {
        // PORT: 在派生类中可以实现该函数来判断栈帧的相关程度，以实现定位栈帧的策略
        // 需要实现栈帧相关程度的评价标准
        // 典型的判定逻辑比如IgnorePackages等等

        // BasicCrashDigestExtractor的做法，评估的结果是所有栈帧都是interesting
        // 留给用户自己去处理

        return true;
    }

    /**
     * 抽取异常的名字
     * <p/>
     * e.g.
     * java.lang.NullPointerException -> NullPointer
     * java.lang.IndxOutOfBoundsException -> IndxOutOfBounds
     *
     * @return exception name
     */
    protected String getExceptionName(Throwable t) {
        if (t == null) {
            return "";
        }
        String fullName = t.getClass().getSimpleName();
        if (TextUtils.isEmpty(fullName)) {
            return "";
        }
        // Only a trailing "Exception" is cut, so names such as OutOfMemoryError stay whole; an
        // anonymous class has an empty simple name and yields "".
        if (fullName.endsWith("Exception")) {
            fullName = fullName.substring(0, fullName.lastIndexOf("Exception"));
        }
        return fullName;
    }

    /**
     * 栈帧元素的描述
     *
     * @return element description
     */
    protected String describeElement(StackTraceElement element) {
        if (element == null) {
            return "";
        }
        String klz = element.getClassName();
        String method = element.getMethodName();
        String sourceLoc = element.getFileName();
        int lineNr = element.getLineNumber();
        boolean isNative = element.isNativeMethod();

        String nickName = applyNickname(klz);
        StringBuilder buf = new StringBuilder(nickName);
        boolean fromAndroid = isAndroidPackage(klz);

        buf.append('_').append(method);

        if (isNative) {
            buf.append("(Native)");
        } else if ((sourceLoc == null) || (lineNr < 0)) {
            if (sourceLoc != null) {
                buf.append('(').append(stripJavaSuffix(sourceLoc)).append(')');
            } else {
                buf.append("(Unknown)");
            }
        } else {
            sourceLoc = stripJavaSuffix(sourceLoc);
            // Matches a top-level class (com.foo.Bar with file Bar) or a nested one
            // (com.foo.Bar$Inner contains ".Bar$").
            boolean shortenLocNeeded = klz.endsWith(sourceLoc) || klz.contains("." + sourceLoc + "$");
            // 如果className是真实的fileName就不需要再附带该信息了
            if (!shortenLocNeeded || !fromAndroid) {
                // 系统栈帧不附带行号
                buf.append('(');
                if (!shortenLocNeeded) {
                    buf.append(sourceLoc);
                    if (!fromAndroid) {
                        buf.append('|');
                    }
                }
                if (!fromAndroid) {
                    buf.append(lineNr);
                }
                buf.append(')');
            }
        }

        return buf.toString();
    }

    protected boolean isAndroidPackage(String pkg) {
        if (pkg == null) {
            return false;
        }
        // Support-library classes are treated like app code, so their frames keep file and line
        // details.
        return pkg.startsWith("android.") && !pkg.startsWith("android.support.");
    }

    protected String applyNickname(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        for (Map.Entry<String, String> entry : pkgNicknames.entrySet()) {
            if (name.startsWith(entry.getKey())) {
                // String.replace swaps every occurrence of the prefix, not only the leading one,
                // before dots become underscores. For example, mapping "com.baidu.tuan." to "bt."
                // turns com.baidu.tuan.Foo into "bt_Foo".
                return name.replace(entry.getKey(), entry.getValue()).replace('.', '_');
            }
        }
        return name.replace('.', '_');
    }

    protected String stripJavaSuffix(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.endsWith(".java")) {
            // "Foo.java" becomes "Foo"; any other extension is left as is.
            name = name.substring(0, name.lastIndexOf(".java"));
        }
        return name;
    }

    public void mapPkgToNickname(String pkg, String nickname) {
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(nickname)) {
            return;
        }
        // Empty arguments are ignored; mapping an existing prefix again replaces its nickname but
        // keeps its original place in the scan order.
        pkgNicknames.put(pkg, nickname);
    }

}
