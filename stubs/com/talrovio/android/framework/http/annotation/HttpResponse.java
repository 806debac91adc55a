// Stand-in for the vendor's utility library (com.talrovio.android.framework): marks a result class with the parser of its answers.
package com.talrovio.android.framework.http.annotation;

import com.talrovio.android.framework.http.app.ResponseParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HttpResponse {
    Class<? extends ResponseParser> parser();
}
