// Stand-in for the vendor's utility library (com.talrovio.android.framework): marks a RequestParams class with its host, path and URI builder.
package com.talrovio.android.framework.http.annotation;

import com.talrovio.android.framework.http.app.ParamsBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpRequest {
    String host();

    String path();

    Class<? extends ParamsBuilder> builder();
}
