// Stands in for the TV system's player service callback (com.f.a.b.a.d): a client connected, sent
// data, or left.
package com.f.a.b.a;

public interface d {
    void a(int requestId);

    void a(int requestId, byte[] buffer);

    void b(int requestId);
}
