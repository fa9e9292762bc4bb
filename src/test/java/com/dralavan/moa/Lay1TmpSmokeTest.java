package com.dralavan.moa;

import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Lay1TmpSmokeTest {
    @Test
    public void inflateAll() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        LayoutInflater li = LayoutInflater.from(c);
        BufferedReader r = new BufferedReader(new FileReader("/work/tools/layouts-part1.txt"));
        String line;
        StringBuilder sb = new StringBuilder();
        while ((line = r.readLine()) != null) {
            if (line.startsWith("#")) continue;
            String name = line.substring(0, line.indexOf(':'));
            int id = c.getResources().getIdentifier(name, "layout", "com.dralavan.moa");
            ViewGroup[] parents = { new AbsoluteLayout(c), new RelativeLayout(c), new LinearLayout(c), new FrameLayout(c) };
            String res = null;
            for (ViewGroup p : parents) {
                try {
                    li.inflate(id, p, true);
                    res = "OK " + p.getClass().getSimpleName();
                    break;
                } catch (Throwable t) {
                    Throwable x = t;
                    while (x.getCause() != null && x.getCause() != x) x = x.getCause();
                    res = "FAIL " + x.getClass().getSimpleName() + ": " + String.valueOf(x.getMessage()).replace('\n', ' ');
                    if (res.length() > 220) res = res.substring(0, 220);
                }
            }
            sb.append(name).append(" -> ").append(res).append('\n');
        }
        java.io.FileWriter w = new java.io.FileWriter("/tmp/lay1/smoke.txt");
        w.write(sb.toString());
        w.close();
    }
}
